/*
 * Holds the immutable UI state of a realtime stock-detail tab as one data class, with nested data
 * classes for deal statistics, odd-lot quotes, the price chart and the investor chart. Prices
 * default to NaN and counts to zero, so an unset price stays distinct from a real zero. Changes
 * are made by building new instances, for example with copy.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice.GroupPriceLayoutData
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder.UnexecutedOrder
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import module.usecase.stocknamemap.StockProperty

data class RealtimeViewState(
    val stock: Stock,
    val stockProperty: StockProperty = StockProperty.STOCK,
    val enableOddLot: Boolean,
    val bookmark: RealTimeBookmark = RealTimeBookmark.fromInt(0),
    val dealStatistic: DealStatistic = DealStatistic(),
    val unexecutedOrders: List<UnexecutedOrder> = listOf(),
    val oddLotTrade: OddLotTrade = OddLotTrade.EMPTY,
    val groupPrice: List<GroupPriceLayoutData> = listOf(),
    val highlightXIndex: Float = Float.NaN,
    val chartState: ChartState = ChartState(),
    val investorChartState: InvestorChartState = InvestorChartState()
) {
    /**
     * accumulateAmount defaults to 0.0 rather than NaN, so before any data arrives it looks like a
     * real zero amount.
     */
    data class DealStatistic(
        val positiveTick: Long = 0,
        val negativeTick: Long = 0,
        val openBuyVolume: Long = 0,
        val openNeutralVolume: Long = 0,
        val openSellVolume: Long = 0,
        val stockOpenPrice: Double = Double.NaN,
        val maxPrice: Double = Double.NaN,
        val minPrice: Double = Double.NaN,
        val totalQty: Long = 0,
        val accumulateAmount: Double = 0.0,
        val turnoverRate: Double = Double.NaN,
        val referencePrice: Double = Double.NaN,
        val averagePrice: Double = Double.NaN
    )

    data class OddLotTrade(
        val price: Double = Double.NaN,
        val tic: Long = 0,
        val vol: Long = 0,
        val bidPrice: Double = Double.NaN,
        val askPrice: Double = Double.NaN,
        val bidVol: Long = 0,
        val askVol: Long = 0
    ) {
        companion object {
            /**
             * Equality is structural, so any default-constructed OddLotTrade equals EMPTY.
             */
            val EMPTY = OddLotTrade()
        }
    }

    /**
     * adjustPriceBound is toggled by the view; highlightIndex is null when nothing is highlighted.
     */
    data class ChartState(
        val referencePrice: Double = Double.NaN,
        val historyTradeData: List<TradeData> = listOf(),
        val adjustPriceBound: Boolean = false,
        val highlightIndex: Float? = null
    )

    data class InvestorChartState(
        val instantData: StockInstantData = StockInstantData.EMPTY
    )
}
