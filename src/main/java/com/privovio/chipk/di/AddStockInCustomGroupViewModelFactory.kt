/*
 * Builds an AddStockInCustomGroupViewModel for Koin from a caller-supplied stock id and the
 * CustomGroupUseCase found in the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.dialog.addstock.AddStockInCustomGroupViewModel
import module.usecase.customgroup.CustomGroupUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddStockInCustomGroupViewModelFactory : (Scope, DefinitionParameters) -> AddStockInCustomGroupViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddStockInCustomGroupViewModel {
        // The stock id must be the first definition parameter and a String, so callers have to
        // pass it when requesting this view model.
        val stockId = parameters.component1<String>()
        val cguc = scope.get<CustomGroupUseCase>()
        return AddStockInCustomGroupViewModel(stockId, cguc)
    }
}
