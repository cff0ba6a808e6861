/*
 * Builds a QuestionViewModel for one article. The id comes from the first definition parameter,
 * and the other nine arguments come from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.forum.v3.question.QuestionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuestionViewModelDefinition : (Scope, DefinitionParameters) -> QuestionViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuestionViewModel {
        // Unlike ArticleViewModelDefinition, sauc here always resolves the unqualified binding,
        // and no flag is read; the id still accepts any Number.
        return QuestionViewModel(
            articleId = parameters.component1<Number>().toLong(),
            application = scope.get(),
            sauc = scope.get(),
            rauc = scope.get(),
            couc = scope.get(),
            aouc = scope.get(),
            aruc = scope.get(),
            susuc = scope.get(),
            pauc = scope.get(),
            webService = scope.get()
        )
    }
}
