/*
 * Koin definition for InventoryViewModel whose single dependency is resolved under a qualifier
 * rather than by type alone.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.inventory.stocks.InventoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InventoryViewModelDefinition:((Scope, DefinitionParameters)-> InventoryViewModel){
    override fun invoke(scope: Scope, params: DefinitionParameters): InventoryViewModel {
        return InventoryViewModel(
            instantTickUseCase = scope.get(webSocketStockTick2)
        )
    }
}
