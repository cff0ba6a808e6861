/*
 * Immutable snapshot of the trader tab's UI state: working progress, the selected major and retail
 * trader types, the row list and the chart settings. Both types are data classes, so copy() yields
 * a changed state while the other fields keep their values.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.MajorTraderType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.RetailTraderType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.TraderData
import module.WorkingState

data class TraderViewState(
    val workingState: WorkingState = WorkingState.Pending,

    // 大戶籌碼類型
    val defaultMajorTraderState: MajorTraderType? = null,

    // 散戶籌碼類型
    val defaultRetailTraderState: RetailTraderType? = null,

    // 大戶籌碼及散戶籌碼資料列表
    val traderNumListState: List<TraderData> = emptyList(),

    val traderChartState: TraderChartState = TraderChartState()
) {
    data class TraderChartState(
        // 股票歷史收盤
        val closingPriceList: List<Double> = emptyList(),
        val closingPriceMinState: Double = 0.0,
        val closingPriceMaxState: Double = 100.0,
        val xAxisDateFormatState: List<String> = emptyList(),
        val showCount: Int = 0
    )
}
