/*
 * Gives each stock's odd-lot book as one bid level and one ask level, taken from the newest trade
 * of the list that oddLotTicks emits; perStock builds one such flow per stock id.
 */
package module.usecase.oddlot.unexecutedorder

import io.reactivex.Flowable
import module.repository.websocket2.WebSocketManager
import module.usecase.oddlot.oddLotTicks
import module.usecase.oddlot.perStock

/** 零股委買委賣: each stock's odd-lot bids and asks, best first. */
interface OddLotUnexecutedOrderUseCase {
    operator fun invoke(stockIds: List<String>): Flowable<Map<String, UnexecutedOrder>>
}

data class UnexecutedOrder(
    val bidOrder: List<Order>,
    val askOrder: List<Order>
) {
    data class Order(val price: Double, val volume: Long)
}

/**
 * The live data carry no odd-lot order book, only the best bid and ask at each trade: the book is
 * those of the last trade, their lots unknown (0).
 */
class OddLotUnexecutedOrderUseCaseImpl(private val webSocketManager: WebSocketManager) : OddLotUnexecutedOrderUseCase {
    override fun invoke(stockIds: List<String>): Flowable<Map<String, UnexecutedOrder>> =
        perStock(stockIds) { id ->
            webSocketManager.oddLotTicks(id).map { ticks ->
                val last = ticks.first()
                // first() throws on an empty list, and distinctUntilChanged stops a new trade at
                // the same bid and ask from emitting an equal book again.
                UnexecutedOrder(listOf(UnexecutedOrder.Order(last.dealBidPrice, 0)), listOf(UnexecutedOrder.Order(last.dealAskPrice, 0)))
            }.distinctUntilChanged()
        }
}
