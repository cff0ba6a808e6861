/*
 * Holds one stock's real-time quote for a custom group, passing the shared identity and price
 * fields up to CustomGroupStock. Prices default to NaN and volume and tick time to 0 until a Tick
 * is applied through copy(tick), which returns a new instance rather than changing this one.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content.realtime

import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStock
import module.repository.instanttick.Tick
import module.usecase.stocknamemap.StockProperty

/**
 * 即時報價股票
 */
data class RealtimeStock(
    override val stockId: String,
    override val stockName: String,
    override val stockProperty: StockProperty = StockProperty.STOCK,

    val limitDown: Double = Double.NaN,
    val limitUp: Double = Double.NaN,
    val openPrice: Double = Double.NaN,
    val highestPrice: Double = Double.NaN,
    val lowestPrice: Double = Double.NaN,
    val investorStatus: Int = NO_TRADE,

    override val nowPrice: Double = Double.NaN,
    override val priceChanged: Double = Double.NaN,
    override val quoteChanged: Double = Double.NaN,
    override val totalVolume: Long = 0,

    val tickTimeInSeconds: Long = 0,
) : CustomGroupStock(stockId, stockName, stockProperty, nowPrice, priceChanged, quoteChanged, totalVolume) {

    /**
     * Overwrites every quote field with the tick's values, even NaN ones, and keeps stockId,
     * stockName and stockProperty. Note the renames: floorPrice becomes limitDown, ceilingPrice
     * becomes limitUp, closePrice becomes nowPrice and priceChangedPercentage becomes
     * quoteChanged.
     */
    fun copy(tick: Tick) = copy(
        limitDown = tick.floorPrice,
        limitUp = tick.ceilingPrice,
        openPrice = tick.openPrice,
        highestPrice = tick.highestPrice,
        lowestPrice = tick.lowestPrice,
        investorStatus = tick.investorStatus,
        nowPrice = tick.closePrice,
        priceChanged = tick.priceChanged,
        quoteChanged = tick.priceChangedPercentage,
        totalVolume = tick.totalVolume,
        tickTimeInSeconds = tick.timeInSeconds
    )

    /**
     * Values for investorStatus. NO_TRADE is the default until a tick supplies a status.
     */
    companion object {

        //沒有交易
        const val NO_TRADE = -1

        //多空平衡
        const val EVENLY_CONTROLLING = 0

        //大戶為主
        const val MAJOR_INVESTOR_CONTROLLING = 1

        //散戶為主
        const val RETAIL_INVESTOR_CONTROLLING = 2
    }
}
