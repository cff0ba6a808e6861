/*
 * Holds one trade record for the realtime deal list as an immutable value, built either from a
 * DealInfoSet or from a StockInstantData snapshot. The two secondary constructors fill only time,
 * prices, volumes and state. So referencePrice, limitUp and limitDown stay NaN and stockProperty
 * stays STOCK unless the primary constructor is called with them.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import com.privovio.chipk.screen.stockbargainingchip.variable.DealPrice
import com.privovio.chipk.screen.stockbargainingchip.variable.DealState
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.privovio.mobilebackend.mobileService.model.DealInfoSet
import module.usecase.stocknamemap.StockProperty

data class Deal(
    val tickTime: Long,
    val sellPrice: DealPrice,
    val buyPrice: DealPrice,
    val tradePrice: Double,
    val tickVolume: Long,
    val totalVolume: Long,
    val dealState: DealState,
    val referencePrice: Double = Double.NaN,
    val limitUp: Double = Double.NaN,
    val limitDown: Double = Double.NaN,
    val stockProperty: StockProperty = StockProperty.STOCK
) {

    /**
     * Sell price, buy price and state come from the whole DealInfoSet via getSellPrice,
     * getBuyPrice and getDealState, not from single fields.
     */
    constructor(dealInfoSet: DealInfoSet) : this(
        tickTime = dealInfoSet.tickTime,
        sellPrice = getSellPrice(dealInfoSet),
        buyPrice = getBuyPrice(dealInfoSet),
        tradePrice = dealInfoSet.tradePr,
        tickVolume = dealInfoSet.tickQty,
        totalVolume = dealInfoSet.totalQty,
        dealState = getDealState(dealInfoSet)
    )

    /**
     * The snapshot's closePrice serves as the trade price and its marketTime as the tick time.
     */
    constructor(instantData: StockInstantData) : this(
        tickTime = instantData.marketTime,
        sellPrice = instantData.sellPrice,
        buyPrice = instantData.buyPrice,
        tradePrice = instantData.closePrice,
        tickVolume = instantData.tickQty,
        totalVolume = instantData.totalQty,
        dealState = instantData.dealState
    )
}
