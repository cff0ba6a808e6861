/*
 * Koin recipe for InventoryWinRateViewModel; its asset use case, win-rate stats use case and
 * inventoryEncryption are all resolved by type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.inventory.winrate.InventoryWinRateViewModel

import org.koin.core.definition.Definition

internal val InventoryWinRateViewModelDefinition: Definition<InventoryWinRateViewModel> = {
    InventoryWinRateViewModel(
        inventoryAssetUseCase = get(),
        winRateStatsUseCase = get(),
        inventoryEncryption = get()
    )
}
