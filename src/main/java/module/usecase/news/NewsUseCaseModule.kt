/*
 * Koin module binding the news list, stock article and research report interfaces to their
 * implementations as singletons. Each implementation is built from one dependency that Koin
 * resolves by type.
 */
package module.usecase.news

import module.usecase.note.ResearchReportUseCase
import module.usecase.oceanarticle.OceanArticleUseCase
import module.usecase.oceanarticle.OceanArticleUseCaseImpl
import module.usecase.note.ResearchReportUseCaseImpl
import org.koin.dsl.module

/**
 * The news tab's use cases (news lists, research reports).
 */
val newsUseCaseModule = module {
    single<NewsListUseCase> { NewsListUseCaseImpl(get()) }
    single<OceanArticleUseCase> { OceanArticleUseCaseImpl(get()) }
    single<ResearchReportUseCase> { ResearchReportUseCaseImpl(get()) }
}
