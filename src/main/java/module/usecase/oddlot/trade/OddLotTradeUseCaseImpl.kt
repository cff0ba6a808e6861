/*
 * Builds one stock's odd-lot trade list from the live-data channel and joins it with the stock's
 * instant quote for its limit prices. Trades are gathered by serial number and sorted newest
 * first. The oldest trade of the last emitted list is kept so that loadMore can ask the channel
 * for the page before it, and loadMore does nothing until a trade has arrived.
 */
package module.usecase.oddlot.trade

import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.Flowable
import io.reactivex.rxkotlin.combineLatest
import module.repository.instanttick.Tick
import module.repository.websocket2.SporadicStockTick
import module.repository.websocket2.SporadicStockTickParamImpl
import module.repository.websocket2.SporadicStockTickUpdateParamImpl
import module.repository.websocket2.WebSocketManager
import module.usecase.instanttick.InstantTickUseCase

/**
 * Odd-lot trades from the live-data manager (its first page of history, then live ones, older pages on
 * [loadMore]); the stock's limit prices come from its instant quote.
 */
class OddLotTradeUseCaseImpl(
    private val webSocketManager: WebSocketManager,
    private val instantTickUseCase: InstantTickUseCase
) : OddLotTradeUseCase {

    /**
     * Written in doOnNext on the flow's thread and read by loadMore on the caller's thread. One
     * field serves every flow that invoke returns, so it holds the oldest trade of whichever list
     * emitted last.
     */
    @Volatile
    private var oldest: SporadicStockTick? = null

    override fun invoke(stockId: String): Flowable<List<OddLotTrade>> {
        // Keying by serial number makes a trade that is sent twice replace its copy instead of
        // being listed twice. There is no skip here, so the empty seed passes too: the first list
        // is empty and oldest is null.
        val ticks = webSocketManager
            .getChannelEvent(SporadicStockTick::class to arrayOf(SporadicStockTickParamImpl(stockId)))
            .ofType(ChannelEvent.Message.Output::class.java)
            .scan(emptyMap<Int, SporadicStockTick>()) { all, output ->
                all + output.collection.filterIsInstance<SporadicStockTick>()
                    .filter { it.commKey == stockId }
                    .associateBy { it.serialNumber }
            }
            .map { all -> all.values.sortedByDescending { it.serialNumber } }
            .doOnNext { oldest = it.lastOrNull() }
        // Until the quote comes, the limit prices are unknown (NaN).
        val noQuote = Tick(stockId, Double.NaN, 0.0, 0.0, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, 0L, 0, 0L)
        // startWith lets combineLatest emit trades before any quote comes, and an empty quote list
        // also falls back to noQuote.
        val quote = instantTickUseCase(listOf(stockId)).map { it.firstOrNull() ?: noQuote }.startWith(noQuote)
        return ticks.combineLatest(quote).map { (trades, tick) ->
            trades.map { it.toOddLotTrade(tick) }
        }
    }

    override fun loadMore() {
        val last = oldest ?: return
        webSocketManager.updateChannelEvent(SporadicStockTick::class to arrayOf(SporadicStockTickUpdateParamImpl(last)))
    }

    /**
     * referencePrice is tickPrice - priceChanged, so 51.5 with a change of 1.5 gives 50.0; best
     * prices of zero or below become Price.None.
     */
    private fun SporadicStockTick.toOddLotTrade(tick: Tick) = OddLotTrade(
        timeInMillis = dealTimeInMillis,
        askPrice = if (dealAskPrice > 0) OddLotTrade.Price.Limit(dealAskPrice) else OddLotTrade.Price.None,
        bidPrice = if (dealBidPrice > 0) OddLotTrade.Price.Limit(dealBidPrice) else OddLotTrade.Price.None,
        price = tickPrice,
        tradeVolume = tickVolume,
        totalVolume = totalVolume,
        // transactionType: 0 at the bid, 1 at the ask, 2 neither
        type = when (transactionType) {
            0 -> OddLotTrade.TradeType.Bid
            1 -> OddLotTrade.TradeType.Ask
            else -> OddLotTrade.TradeType.Neutral
        },
        referencePrice = tickPrice - priceChanged,
        limitUp = tick.ceilingPrice,
        limitDown = tick.floorPrice
    )
}
