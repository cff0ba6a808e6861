package com.privovio.chipk.screen.mainpage.inventory.intraday

import androidx.lifecycle.ViewModel
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.inventory.InventoryEncryption
import module.usecase.inventory.InventoryListUseCase
import module.usecase.inventory.RecentPriceChangedUseCase

/** The intraday stats page's ViewModel, as its Definition builds it; its state comes with InventoryIntradayStatsFragment. */
class InventoryIntradayStatViewModel(
    private val inventoryListUseCase: InventoryListUseCase,
    private val instantTickUseCase: InstantTickUseCase,
    private val recentPriceChangedUseCase: RecentPriceChangedUseCase,
    private val inventoryEncryption: InventoryEncryption
) : ViewModel()
