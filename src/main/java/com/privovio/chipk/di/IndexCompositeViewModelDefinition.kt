/*
 * Builds an IndexCompositeViewModel from two scope lookups: the index composite use case and a
 * qualified instant tick use case. Definition parameters are ignored.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.industry.index.IndexCompositeViewModel
import module.usecase.indexcomposite.GetIndexCompositeUseCase
import module.usecase.instanttick.InstantTickUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IndexCompositeViewModelDefinition :
    Function2<Scope, DefinitionParameters, IndexCompositeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IndexCompositeViewModel {
        val indexCompositeUseCase: GetIndexCompositeUseCase = scope.get()
        // Uses the webSocketStockTick2 binding, the same qualifier the custom group definition
        // uses, instead of any unqualified InstantTickUseCase.
        val instantTickUseCase: InstantTickUseCase = scope.get(
            qualifier = webSocketStockTick2
        )
        return IndexCompositeViewModel(
            getIndexCompositeUseCase = indexCompositeUseCase,
            instantTickUseCase = instantTickUseCase
        )
    }
}
