/*
 * Builds a stock's regular trade stream, reloading it from scratch on every refresh signal.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import io.reactivex.Flowable

/** 一般成交明細: the first page of a stock's trades, asked again on each refresh, then kept up by [TradeDealFunction]. */
internal class TradeDealSource(val viewModel: DealViewModel) : (String) -> Flowable<List<Deal>> {
    override fun invoke(stockId: String): Flowable<List<Deal>> =
        viewModel.refreshProcessor.startWith(Unit).switchMap {
            viewModel.mobileService.getDealDetail(
                viewModel.user.guid, viewModel.user.authToken, viewModel.user.appId, stockId, 0L, 50
            ).toFlowable().switchMap(TradeDealFunction(this, stockId))
        }
}
