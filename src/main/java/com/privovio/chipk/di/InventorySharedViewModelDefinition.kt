/*
 * Koin definition for InventorySharedViewModel that takes its broker alert source from the scope
 * by type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InventorySharedViewModelDefinition : (Scope, DefinitionParameters) -> InventorySharedViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): InventorySharedViewModel {
        // The definition parameters are not consulted.
        return InventorySharedViewModel(
            brokerAlertSource = scope.get()
        )
    }
}
