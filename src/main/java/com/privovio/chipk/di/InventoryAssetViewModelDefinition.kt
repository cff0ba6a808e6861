/*
 * Koin definition for InventoryAssetViewModel. The tick source is resolved under a qualifier,
 * while the other two dependencies resolve by type alone.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.inventory.asset.InventoryAssetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InventoryAssetViewModelDefinition:((Scope, DefinitionParameters)-> InventoryAssetViewModel){
    override fun invoke(scope: Scope, params: DefinitionParameters): InventoryAssetViewModel {
        return InventoryAssetViewModel(
            stockTick = scope.get(webSocketStockTick2),
            assetUseCase = scope.get(),
            inventoryEncryption = scope.get()
        )
    }
}
