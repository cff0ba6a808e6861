package com.privovio.chipk.screen.mainpage.inventory.stocks

import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewState
import module.WorkingState

/**
 * A held stock with its quote (the last close, then live ticks on the realtime page) and its
 * main-force levels (-2 to 2) over 1, 5 and 20 days, shown on the after-hours page.
 */
data class InventoryStock(
    val stockId: String,
    val stockName: String,
    val price: Double,
    val priceChanged: Double,
    val priceChangedPercentage: Double,
    val oneDayMainForce: Int,
    val fiveDayMainForce: Int,
    val twentyDayMainForce: Int,
    val isAfterHours: Boolean
)

/** The holdings page: the shared tab state, the holdings in the chosen order and the loading state. */
data class InventoryViewState(
    val inventorySharedViewState: InventorySharedViewState = InventorySharedViewState(),
    val inventoryStocks: List<InventoryStock> = emptyList(),
    val inventoryStockListState: InventoryStockListState = InventoryStockListState.NORMAL,
    val workingState: WorkingState = WorkingState.Finished,
    val isShowChangeBrokerDialog: Boolean = false
)
