/*
 * Koin definition for SharedViewModel, resolving its product instant chart use case from the scope
 * by type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.indexbargainingchip.SharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SharedViewModelDefinition : (Scope, DefinitionParameters) -> SharedViewModel {
    /**
     * definitionParameters is ignored.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SharedViewModel {
        return SharedViewModel(
            productInstantChartUseCase = scope.get()
        )
    }
}
