/*
 * Maps each (stock id, page active) pair to the stream of trades the deal page shows.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/** For a stock while the page is shown: its odd-lot or regular trades, as the odd-lot switch says. */
internal class SwitchMapFunction(
    private val viewModel: DealViewModel,
    private val oddLotDealSource: (String) -> Flowable<List<Deal>>,
    private val tradeDealSource: TradeDealSource
) : Function<Pair<String, Boolean>, Publisher<DealViewState>> {
    override fun apply(stockAndActivate: Pair<String, Boolean>): Publisher<DealViewState> {
        val (stockId, activate) = stockAndActivate
        // An inactive page gets an empty stream, so no trade source is subscribed while it is
        // hidden.
        if (!activate) return Flowable.empty()
        // Only a real change of the odd-lot switch restarts the source, and switchMap then drops
        // the old source's subscription.
        return viewModel.enableOddLotProcessor.distinctUntilChanged().switchMap { oddLot ->
            if (oddLot) oddLotDealSource(stockId) else tradeDealSource(stockId)
        }.map { DealViewState(it) }
    }
}
