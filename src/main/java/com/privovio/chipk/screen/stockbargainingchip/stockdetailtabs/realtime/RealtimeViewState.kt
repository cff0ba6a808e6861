package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice.GroupPriceLayoutData
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.investor.InvestorData
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder.UnexecutedOrder
import module.usecase.stocknamemap.StockProperty

/**
 * Immutable snapshot of the realtime tab; only stock and enableOddLot lack defaults, so a fresh
 * state needs just those two and every price starts as NaN, every volume as 0 and every list
 * empty.
 */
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
    val chartState: ChartState = ChartState(showRelativePriceRange = false),
    val investorChartState: InvestorChartState = InvestorChartState()
) {
    /**
     * Prices default to NaN rather than 0 so "no data yet" stays distinct from a real zero price;
     * any arithmetic on an unset field yields NaN instead of a plausible number.
     */
    data class DealStatistic(
        val previousClosePrice: Double = Double.NaN,
        val referencePrice: Double = Double.NaN,
        val openPrice: Double = Double.NaN,
        val highestPrice: Double = Double.NaN,
        val lowestPrice: Double = Double.NaN,
        val closePrice: Double = Double.NaN,
        val limitUp: Double = Double.NaN,
        val limitDown: Double = Double.NaN,
        val bidVolume: Long = 0,
        val askVolume: Long = 0
    )

    /**
     * Same NaN convention as DealStatistic, kept separately so odd-lot figures never overwrite the
     * regular-lot ones.
     */
    data class OddLotTrade(
        val referencePrice: Double = Double.NaN,
        val closePrice: Double = Double.NaN,
        val openPrice: Double = Double.NaN,
        val highestPrice: Double = Double.NaN,
        val lowestPrice: Double = Double.NaN,
        val limitUp: Double = Double.NaN,
        val limitDown: Double = Double.NaN,
        val priceChange: Double = Double.NaN,
        val priceChangePercentage: Double = Double.NaN,
        val totalVolume: Long = 0
    ) {
        companion object {
            /**
             * Shared all-default instance; a data class has no mutable fields, so one instance can
             * serve every empty state.
             */
            val EMPTY = OddLotTrade()
        }
    }

    /**
     * showRelativePriceRange has no default, so every copy made from scratch must choose it
     * explicitly.
     */
    data class ChartState(
        val showRelativePriceRange: Boolean,
        val referencePrice: Double = Double.NaN,
        val tradeHistory: List<TradeData> = listOf(),
        val oddLotReferencePrice: Double = Double.NaN,
        val oddLotTradeHistory: List<TradeData> = emptyList()
    )

    data class InvestorChartState(
        val investorHistory: List<InvestorData> = emptyList()
    )
}
