/*
 * Declares the odd-lot trade list and its row: best prices missing at a trade are Price.None,
 * sides are TradeType, and older pages asked for by loadMore arrive through the flow that invoke
 * returned.
 */
package module.usecase.oddlot.trade

import io.reactivex.Flowable

/** 零股成交明細: a stock's odd-lot trades, newest first. */
interface OddLotTradeUseCase {
    operator fun invoke(stockId: String): Flowable<List<OddLotTrade>>

    /** Asks for older trades; they arrive through [invoke]'s flow. */
    fun loadMore()
}

data class OddLotTrade(
    val timeInMillis: Long,
    val askPrice: Price,
    val bidPrice: Price,
    val price: Double,
    val tradeVolume: Long,
    val totalVolume: Long,
    val type: TradeType,
    val referencePrice: Double,
    val limitUp: Double,
    val limitDown: Double
) {
    sealed class Price {
        object None : Price()
        data class Limit(val value: Double) : Price()
    }

    enum class TradeType { Ask, Bid, Neutral }
}
