/*
 * Builds an ArticleViewModel from two positional parameters, an article id and a forum flag, and
 * resolves every other dependency from the given scope. The flag chooses which
 * SingleArticleUseCase binding gets injected.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.forum.v3.article.ArticleViewModel
import module.usecase.forum.singlearticle.SingleArticleUseCase
import module.usecase.forum.singleArticleUseCaseV2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ArticleViewModelDefinition : (Scope, DefinitionParameters) -> ArticleViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ArticleViewModel {
        // Reading the id as Number lets a caller pass an Int such as 42 and still get 42L, instead
        // of a cast failure.
        val articleId : Long = parameters.component1<Number>().toLong()
        val enableChipKForum: Boolean = parameters.component2()
        // True resolves the binding under the singleArticleUseCaseV2 qualifier, and false resolves
        // the unqualified one.
        val sauc = if (enableChipKForum) scope.get<SingleArticleUseCase>(singleArticleUseCaseV2) else scope.get()

        return ArticleViewModel(
            articleId = articleId,
            application = scope.get(),
            singleArticleUseCase = sauc,
            replyArticleUseCase = scope.get(),
            channelOperationUseCase = scope.get(),
            articleOperationUseCase = scope.get(),
            appRatingUseCase = scope.get(),
            sendUsSuggestionUseCase = scope.get(),
            postAbilityUseCase = scope.get()
        )
    }
}
