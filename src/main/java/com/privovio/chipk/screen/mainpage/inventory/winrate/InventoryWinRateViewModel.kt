package com.privovio.chipk.screen.mainpage.inventory.winrate

import androidx.lifecycle.ViewModel
import module.usecase.inventory.InventoryAssetUseCase
import module.usecase.inventory.InventoryEncryption
import module.usecase.inventory.WinRateStatsUseCase

/** The win-rate page's ViewModel, as its Definition builds it; its state comes with InventoryWinRateFragment. */
class InventoryWinRateViewModel(
    private val inventoryAssetUseCase: InventoryAssetUseCase,
    private val winRateStatsUseCase: WinRateStatsUseCase,
    private val inventoryEncryption: InventoryEncryption
) : ViewModel()
