/*
 * Holds the assets page's immutable view state and the list's load status.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewState
import module.WorkingState

/**
 * Tells the list whether to show the holdings or the loading-error view; the enum value is the
 * only error detail kept.
 */
enum class AssetStockListState {
    NORMAL,
    LOADING_ERROR
}

/** The assets page: the holdings, their totals and the earn/loss split of the market value. */
data class InventoryAssetViewState(
    val inventorySharedViewState: InventorySharedViewState = InventorySharedViewState(),
    val assetStocks: List<AssetStock> = emptyList(),
    val sortStrategy: AssetSortStrategy = AssetSortStrategy.Default,
    val workingState: WorkingState = WorkingState.Finished,
    val assetStockListState: AssetStockListState = AssetStockListState.NORMAL,
    val isShowChangeBrokerDialog: Boolean = false,
    val totalProfit: Long = 0L,
    val totalProfitRate: Double = 0.0,
    val totalStockNum: Int = 0,
    val totalMarketValue: Double = 0.0,
    val earnAndLost: Pair<Double, Double> = 0.0 to 0.0
)
