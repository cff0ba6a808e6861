/*
 * A Koin module that binds the forum use cases as lazily created singletons. Constructor arguments
 * resolved by get() that are not declared here, such as the forum service, must come from other
 * loaded modules.
 */
package module.usecase.forum

import module.repository.usermodify.UserModifyRepository
import module.usecase.channel.ChannelOperationUseCase
import module.usecase.forum.createarticle.CreateArticleUseCase
import module.usecase.forum.forumlist.ForumListUseCase
import module.usecase.forum.operation.ArticleOperationUseCase
import module.usecase.forum.postability.PostAbilityUseCase
import module.usecase.forum.replyarticle.ReplyArticleUseCase
import module.usecase.forum.singlearticle.SingleArticleUseCase
import module.usecase.relatedstock.RelatedStockUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The article page's use case when it is opened with the second version of the single-article API. */
val singleArticleUseCaseV2 = named("singleArticleUseCaseV2")

/**
 * The forum's use cases (lists, articles, posting, the member's actions on articles and channels).
 */
val forumUseCaseModule = module {
    // One shared UserModifyRepository: ArticleOperationUseCase writes the member's actions into
    // this same instance, so every other get() of it sees them.
    single { UserModifyRepository() }
    single { ForumListUseCase(get()) }
    single { SingleArticleUseCase(get()) }
    // This qualified binding makes a second, separate SingleArticleUseCase instance; callers get
    // it only by asking with the singleArticleUseCaseV2 qualifier.
    single(singleArticleUseCaseV2) { SingleArticleUseCase(get()) }
    single { ReplyArticleUseCase(get()) }
    single { CreateArticleUseCase(get()) }
    single { ArticleOperationUseCase(get(), get()) }
    single { PostAbilityUseCase(get()) }
    single { ChannelOperationUseCase(get()) }
    single { RelatedStockUseCase(get()) }
}
