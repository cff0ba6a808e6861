/*
 * Creates an InventoryIntradayStatViewModel when Koin resolves it; no parameters are read, and all
 * four dependencies come from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.inventory.intraday.InventoryIntradayStatViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [InventoryIntradayStatViewModel]
 */
internal object InventoryIntradayStatViewModelDefinition :
    Function2<Scope, DefinitionParameters, InventoryIntradayStatViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): InventoryIntradayStatViewModel {
        // The instant tick use case is looked up under the webSocketStockTick2 qualifier instead
        // of by type alone, which selects that named binding.
        return InventoryIntradayStatViewModel(
            inventoryListUseCase = scope.get(),
            instantTickUseCase = scope.get(webSocketStockTick2),
            recentPriceChangedUseCase = scope.get(),
            inventoryEncryption = scope.get()
        )
    }
}
