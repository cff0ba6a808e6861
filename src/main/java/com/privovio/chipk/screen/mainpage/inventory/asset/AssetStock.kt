/*
 * Holds one position and prices it from a live tick. copy(tick) returns a new instance whose
 * profit and rate come from the total cost and the share count. The fields are vars, so a change
 * made to an instance shows wherever that instance is held.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import module.repository.instanttick.Tick

/**
 * One holding of a stock under one trading type, with its cost and, once priced, its unrealised
 * profit (market value minus cost; cost minus market value for a short sale) and profit rate (%).
 */
data class AssetStock(
    val tradeType: Int?,
    val stockId: String,
    var tradeTotalCost: Double?,
    var amount: Int?,
    val avgCost: Double? = null,
    val avgPrice: Double? = null,
    val estimatedFee: Double? = null,
    val fee: Double? = null,
    var stockName: String = "",
    var closingPrice: Double = Double.NaN,
    var priceChanged: Double = Double.NaN,
    var quoteChanged: Double = Double.NaN,
    var limitUp: Double = Double.NaN,
    var limitDown: Double = Double.NaN,
    var profitRate: Double = 0.0,
    var profit: Long = 0L
) {
    /** This holding priced at the tick's last trade. */
    fun copy(tick: Tick): AssetStock {
        // A missing cost or amount counts as zero.
        val cost = tradeTotalCost ?: 0.0
        // Example: 1000 shares at 50.0 against a cost of 45000 gives 5000. Under the short-sale
        // tag the sign flips to -5000. A null tradeType counts as a long position.
        val gain = (tick.closePrice * (amount ?: 0) - cost).let { if (tradeType == TradeType.STOCK.tag) -it else it }
        // profit is truncated toward zero, so 1234.9 becomes 1234. The rate is in percent: 5000 on
        // 45000 gives about 11.11. The rate is 0 when cost is zero, which keeps it from being
        // infinite or NaN.
        return copy(
            closingPrice = tick.closePrice,
            priceChanged = tick.priceChanged,
            quoteChanged = tick.priceChangedPercentage,
            limitUp = tick.ceilingPrice,
            limitDown = tick.floorPrice,
            profit = gain.toLong(),
            profitRate = if (cost == 0.0) 0.0 else gain * 100 / cost
        )
    }
}
