package com.privovio.chipk.screen.mainpage.inventory.intraday

import com.github.mikephil.charting.data.CombinedData

/**
 * The intraday stats page's state: the held stocks in their order, today's income over them (NaN
 * with no holdings) and the chart of the recent days' income.
 */
data class InventoryIntradayStatViewState(
    val isRefreshing: Boolean = false,
    val sortStrategy: IntradaySortStrategy = IntradaySortStrategy.NONE,
    val intradayStats: List<IntradayStat> = emptyList(),
    val intradayIncome: Double = Double.NaN,
    val chartData: CombinedData = CombinedData(),
    val isShowChangeBrokerDialog: Boolean = false
)
