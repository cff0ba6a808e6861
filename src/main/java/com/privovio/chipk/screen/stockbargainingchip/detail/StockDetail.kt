/*
 * Turns a raw quote into the values the detail row binds, marking missing trade data.
 */
package com.privovio.chipk.screen.stockbargainingchip.detail

import com.privovio.chipk.screen.stockbargainingchip.variable.DealState
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.privovio.feature.stocktradestatus.model.State
import module.usecase.stocknamemap.StockProperty

/**
 * The stock's detail quote as its row shows it: the day's candle ([ceilingPrice] its high), the last
 * price and its change, volumes ([Long.MIN_VALUE] when unknown), [marketTime] in milliseconds
 * (negative when there is no trade yet) and the stock's trading states.
 */
data class StockDetail(
    val stockProperty: StockProperty,
    val ceilingPrice: Double,
    val lowestPrice: Double,
    val openPrice: Double,
    val closePrice: Double,
    val priceChange: Double,
    val quoteChange: Double,
    val limitUp: Double,
    val limitDown: Double,
    val totalQty: Long,
    val tickQty: Long,
    val dealState: DealState,
    val marketTime: Long,
    val states: List<State>
) {
    /**
     * When closePrice is NaN there has been no trade, so both volumes become Long.MIN_VALUE in
     * place of the raw ones. marketTime is taken as seconds: 90 becomes 90000, while 0 or less
     * becomes -1. maxPrice fills ceilingPrice and minPrice fills lowestPrice.
     */
    constructor(data: StockInstantData, property: StockProperty, states: List<State>) : this(
        stockProperty = property,
        ceilingPrice = data.maxPrice,
        lowestPrice = data.minPrice,
        openPrice = data.openPrice,
        closePrice = data.closePrice,
        priceChange = data.priceChanged,
        quoteChange = data.priceChangedPercentage,
        limitUp = data.limitUp,
        limitDown = data.limitDown,
        totalQty = if (data.closePrice.isNaN()) Long.MIN_VALUE else data.totalQty,
        tickQty = if (data.closePrice.isNaN()) Long.MIN_VALUE else data.tickQty,
        dealState = data.dealState,
        marketTime = if (data.marketTime > 0) data.marketTime * 1000 else -1,
        states = states
    )

    /**
     * Uses exact equality: a close of 50.0 with limitUp 50.0 gives true, while a NaN close never
     * equals either limit and gives false.
     */
    fun isLimitUpOrLimitDown() = closePrice == limitUp || closePrice == limitDown
}

/** What the detail quote row asks its screen to do. */
enum class StockDetailEvent { OrderBuy, OrderSell, SharedScreenshot }
