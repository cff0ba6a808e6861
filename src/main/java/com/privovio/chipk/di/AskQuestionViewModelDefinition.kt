/*
 * Builds an AskQuestionViewModel from one String parameter, passed on as stockId. The application,
 * the mobile service and the article-creation use case come from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.forum.v3.ask.AskQuestionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AskQuestionViewModelDefinition : (Scope, DefinitionParameters) -> AskQuestionViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AskQuestionViewModel {
        val channel = parameters.component1<String>()

        return AskQuestionViewModel(
            application = scope.get(),
            stockId = channel,
            mobileService = scope.get(),
            createArticleUseCase = scope.get()
        )
    }
}
