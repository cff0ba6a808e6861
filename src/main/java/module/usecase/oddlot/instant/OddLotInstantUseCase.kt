/*
 * Turns each stock's odd-lot trades of the day into one quote. OddLotInstantUseCaseImpl hands
 * perStock a builder that, for each stock id, maps every list emitted by the live-data manager's
 * oddLotTicks into an OddLotTick. The list is read newest first. Its head gives the last trade's
 * price, time, lots and best bid and ask, and its tail gives the open. The bid and ask lots and
 * the average are summed again over the whole list on every emission, and ticks.first() throws on
 * an empty list, so each list must hold at least one trade.
 */
package module.usecase.oddlot.instant

import io.reactivex.Flowable
import module.repository.websocket2.WebSocketManager
import module.usecase.oddlot.oddLotTicks
import module.usecase.oddlot.perStock

/** 零股即時: each stock's odd-lot quote, from its trades of the day. */
interface OddLotInstantUseCase {
    operator fun invoke(stockIds: List<String>): Flowable<Map<String, OddLotTick>>
}

/**
 * The last trade (price, time, lots, best bid and ask then), the day's lots traded at the bid
 * ([buyQty]) and at the ask ([sellQty]), open, average and close of the day's trades.
 */
data class OddLotTick(
    val matchPrice: Double,
    val matchTick: Long,
    val matchVolume: Long,
    val bidPrice: Double,
    val askPrice: Double,
    val buyQty: Long,
    val sellQty: Long,
    val totalVolume: Long,
    val openPrice: Double,
    val averagePrice: Double,
    val closePrice: Double
)

class OddLotInstantUseCaseImpl(private val webSocketManager: WebSocketManager) : OddLotInstantUseCase {
    override fun invoke(stockIds: List<String>): Flowable<Map<String, OddLotTick>> =
        perStock(stockIds) { id ->
            webSocketManager.oddLotTicks(id).map { ticks ->
                val last = ticks.first()
                // volume is the lots of all listed trades, and the average weights each price by
                // its lots: 10 lots at 50.0 and 30 at 52.0 give (500 + 1560) / 40 = 51.5, while a
                // list with no lots gives NaN.
                val volume = ticks.sumOf { it.tickVolume }
                OddLotTick(
                    matchPrice = last.tickPrice,
                    matchTick = last.dealTimeInMillis,
                    matchVolume = last.tickVolume,
                    bidPrice = last.dealBidPrice,
                    askPrice = last.dealAskPrice,
                    // transactionType: 0 at the bid, 1 at the ask
                    buyQty = ticks.filter { it.transactionType == 0 }.sumOf { it.tickVolume },
                    sellQty = ticks.filter { it.transactionType == 1 }.sumOf { it.tickVolume },
                    totalVolume = last.totalVolume,
                    openPrice = ticks.last().tickPrice,
                    averagePrice = if (volume == 0L) Double.NaN else ticks.sumOf { it.tickPrice * it.tickVolume } / volume,
                    closePrice = last.tickPrice
                )
            }
        }
}
