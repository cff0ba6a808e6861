/*
 * Defines the values of a live stock quote: the price at each order side, the side a trade hit,
 * single trades and the whole snapshot the stock page draws. Prices default to NaN and counts to
 * zero, so a field not yet filled reads as an unknown price rather than a real zero. Snapshots are
 * immutable data classes, so an update means building a new instance, for example with copy.
 */
package com.privovio.chipk.screen.stockbargainingchip.variable

import androidx.annotation.ColorInt
import com.privovio.mobilebackend.chipk.variable.GroupedPriceVolumeData
import module.chipk.ColorCollection

/** A trade's price side: a limit price, the market price, or none (no order at that side). */
sealed class DealPrice {
    /**
     * A limit price at that side, e.g. Normal(52.3) for an order priced at 52.3.
     */
    data class Normal(val price: Double) : DealPrice()
    /**
     * Market and None carry no data, so they are objects and a `when` can match them by identity.
     */
    object Market : DealPrice()
    object None : DealPrice()
}

/** Whether a trade hit the ask (buyer-led), the bid (seller-led), or neither; [color] is the colour its volume is shown in. */
enum class DealState(@ColorInt val color: Int) {
    /**
     * Each state fixes its display colour: Ask takes ColorCollection's rising-price colour, Bid
     * the falling one and Neutral the unchanged one.
     */
    Ask(ColorCollection.PRICE_GO_UP), Bid(ColorCollection.PRICE_GO_DOWN), Neutral(ColorCollection.PRICE_MAINTAIN_WHITE)
}

/** One trade of the day: time in seconds since the epoch, best ask and bid then, price, lots and running total. */
data class QuoteDatum(
    val time: Long,
    val ask: Double,
    val bid: Double,
    val deal: Double,
    val matched: Long,
    val totalMatched: Long,
    val type: DealState
)

/**
 * A stock's live quote as the stock page shows it: the day's prices, the last trade, the five best
 * bid/ask levels, trade-side statistics, the trades (newest first) and the volume at each price.
 */
data class StockInstantData(
    val stockId: String = "",
    val refPrice: Double = Double.NaN,
    val limitUp: Double = Double.NaN,
    val limitDown: Double = Double.NaN,
    val openPrice: Double = Double.NaN,
    val maxPrice: Double = Double.NaN,
    val minPrice: Double = Double.NaN,
    val closePrice: Double = Double.NaN,
    val averagePrice: Double = Double.NaN,
    val priceChanged: Double = Double.NaN,
    val priceChangedPercentage: Double = Double.NaN,
    val marketTime: Long = 0,
    val tickQty: Long = 0,
    val totalQty: Long = 0,
    val accumulateAmount: Double = 0.0,
    val turnoverRate: Double = Double.NaN,
    val buyPrice: DealPrice = DealPrice.None,
    val sellPrice: DealPrice = DealPrice.None,
    val dealState: DealState = DealState.Neutral,
    val positiveTick: Long = 0,
    val negativeTick: Long = 0,
    val openBuyVolume: Long = 0,
    val openNeutralVolume: Long = 0,
    val openSellVolume: Long = 0,
    val buyPr1: Double = Double.NaN, val buyQty1: Long = 0,
    val buyPr2: Double = Double.NaN, val buyQty2: Long = 0,
    val buyPr3: Double = Double.NaN, val buyQty3: Long = 0,
    val buyPr4: Double = Double.NaN, val buyQty4: Long = 0,
    val buyPr5: Double = Double.NaN, val buyQty5: Long = 0,
    val sellPr1: Double = Double.NaN, val sellQty1: Long = 0,
    val sellPr2: Double = Double.NaN, val sellQty2: Long = 0,
    val sellPr3: Double = Double.NaN, val sellQty3: Long = 0,
    val sellPr4: Double = Double.NaN, val sellQty4: Long = 0,
    val sellPr5: Double = Double.NaN, val sellQty5: Long = 0,
    val quoteData: List<QuoteDatum> = emptyList(),
    val groupedPriceVolumeData: List<GroupedPriceVolumeData> = emptyList()
) {
    // EMPTY is the all-defaults snapshot: NaN prices, zero quantities, both order sides None, a
    // Neutral state and no trades or price groups.
    companion object {
        @JvmField
        val EMPTY = StockInstantData()
    }
}
