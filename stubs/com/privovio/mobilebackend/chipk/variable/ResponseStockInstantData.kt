// Stand-in for the maker's mobilebackend library: a stock's quote of the day so far, as the chip service answers it.
package com.privovio.mobilebackend.chipk.variable

/** Volume traded at one price: on the bid (sellers hit it), on the ask (buyers took it), in total. */
class GroupedPriceVolumeData(bidVolume: Long, askVolume: Long, val price: Double, totalQty: Long) {
    val bidQty = bidVolume
    val askQty = askVolume
    val totalVolume = totalQty
}

/** One price of the book and the lots waiting at it; price 0 is the market price. */
data class BookLevel(val price: Double, val lots: Long)

/** One trade of the day: time in seconds of the day's date, price, lots, best bid and ask then. */
data class QuoteData(val time: Long, val deal: Double, val matched: Long, val totalMatched: Long, val bid: Double, val ask: Double)

data class ResponseStockInstantData(
    val commKey: String,
    val refPrice: Double,
    val limitUp: Double,
    val limitDown: Double,
    val openPrice: Double,
    val highPrice: Double,
    val lowPrice: Double,
    val closePrice: Double,
    val averagePrice: Double,
    val totalQty: Long,
    /** lots of the trades at or above [ChipKService.LARGE_TRADE_LOTS] and below it */
    val largeQty: Long,
    val smallQty: Long,
    /** time of the last trade, seconds since the epoch; 0 before the first trade */
    val tickTime: Long,
    /** newest trade first */
    val quoteData: List<QuoteData>,
    /** highest price first */
    val groupedPriceVolumeData: List<GroupedPriceVolumeData>,
    /** the book's five best bids and asks, best first */
    val bids: List<BookLevel>,
    val asks: List<BookLevel>
)
