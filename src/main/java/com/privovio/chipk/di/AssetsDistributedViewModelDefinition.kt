/*
 * Builds AssetsDistributedViewModel from Koin-resolved dependencies, registered in
 * viewModelModule.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.inventory.distributed.AssetsDistributedViewModel

import org.koin.core.definition.Definition

/**
 * stockTick resolves under the webSocketStockTick2 qualifier; the others resolve by type alone.
 */
internal val AssetsDistributedViewModelDefinition: Definition<AssetsDistributedViewModel> = {
    AssetsDistributedViewModel(
        stockTick = get(webSocketStockTick2),
        assetUseCase = get(),
        inventoryEncryption = get()
    )
}
