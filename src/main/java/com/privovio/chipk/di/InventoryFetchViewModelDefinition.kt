/*
 * Koin definition for InventoryFetchViewModel, resolving three dependencies by constructor type
 * and ignoring the definition parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.other.inventory.fetch.InventoryFetchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InventoryFetchViewModelDefinition: ((Scope, DefinitionParameters) -> InventoryFetchViewModel) {
    override fun invoke(scope: Scope, params: DefinitionParameters): InventoryFetchViewModel {
        // Koin's get throws if any of these types has no definition reachable from the scope.
        return InventoryFetchViewModel(
            sendUsSuggestionUseCase = scope.get(),
            inventoryBrokerUseCase = scope.get(),
            inventoryEncryption = scope.get()
        )
    }
}
