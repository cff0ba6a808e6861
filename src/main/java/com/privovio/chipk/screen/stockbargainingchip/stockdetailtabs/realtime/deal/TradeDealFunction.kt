/*
 * Builds, for one stock id, the live deal list that follows a first deal-detail response. Instant
 * quotes keep the first page current. Load-more signals fetch further pages keyed by a time code
 * that each reply advances, and the two lists are joined. Every row is then re-stamped with the
 * latest reference and limit prices and the current property, so those fields follow instant data
 * rather than the values the rows were built with.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import com.privovio.chipk.screen.stockbargainingchip.variable.DealPrice
import com.privovio.mobilebackend.mobileService.model.DealDetailResponse
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.combineLatest
import module.usecase.stocknamemap.StockProperty

internal class TradeDealFunction(
    private val source: TradeDealSource,
    private val stockId: String
) : Function<DealDetailResponse, Flowable<List<Deal>>> {
    override fun apply(
        response: DealDetailResponse
    ): Flowable<List<Deal>> {
        // All load-more requests of this apply call share this value. It starts at the response's
        // code and is replaced by each reply's, so each request continues from the last reply
        // received.
        var timeCode = response.timeCode

        val init = response.dealInfoSet.map(::Deal)

        // switchMapSingle cancels a request still in flight when another load-more signal arrives.
        // Each request asks for 100 rows.
        val loadMore = source.viewModel.loadMoreProcessor
            .switchMapSingle {
                source.viewModel.mobileService.getDealDetail(
                    source.viewModel.user.guid,
                    source.viewModel.user.authToken,
                    source.viewModel.user.appId,
                    stockId,
                    timeCode,
                    100
                )
            }
            .doOnNext { timeCode = it.timeCode }
            .map { it.dealInfoSet.map(::Deal) }
            // Each page starts with the last row of the page before it, the first page of them too.
            .scan(emptyList<Deal>()) { acc: List<Deal>, curr: List<Deal> -> acc.plus(curr.drop(1)) }

        // 盤中間做更新
        val firstFetchWithInstantUpdate = source.viewModel.instantDataProcessor
            .filter { it.stockId == stockId }
            .map { instantData ->
                instantData.quoteData.map {
                    // The final map below replaces the reference price, limit and property fields
                    // set here.
                    Deal(
                        tickTime = it.time,
                        sellPrice = DealPrice.Normal(it.ask),
                        buyPrice = DealPrice.Normal(it.bid),
                        tradePrice = it.deal,
                        tickVolume = it.matched,
                        totalVolume = it.totalMatched,
                        dealState = it.type,
                        referencePrice = instantData.refPrice,
                        limitUp = instantData.limitUp,
                        limitDown = instantData.limitDown,
                        stockProperty = StockProperty.STOCK
                    )
                }
            }
            .distinctUntilChanged()
            .scan(init) { previous: List<Deal>, next: List<Deal> ->
                val newFirstDeal = next.firstOrNull() ?: return@scan previous
                // An update with no rows keeps the list, and an empty list takes the update as is.
                val oldFirstDeal = previous.firstOrNull() ?: return@scan next
                // Example: a list whose top is at tick 100 and incoming times 105, 103, 100, 98
                // give 105, 103 followed by the old list.
                when {
                    // When a newer first row arrives, the incoming rows newer than the list's top
                    // go on top of it, so the rows it already holds are not repeated.
                    newFirstDeal.tickTime > oldFirstDeal.tickTime ->
                        next.filter { deal -> deal.tickTime > oldFirstDeal.tickTime }.plus(previous)
                    // A same or older first row keeps the list unchanged, even if the rows after
                    // it differ.
                    newFirstDeal.tickTime == oldFirstDeal.tickTime ->
                        previous
                    else ->
                        previous
                }
            }

        // Rows of another stock get NaN prices. distinctUntilChanged suppresses repeats of an
        // equal triple.
        val statistics = source.viewModel.instantDataProcessor
            .map {
                if (it.stockId == stockId) {
                    DealViewModel.PriceStatistic(it.refPrice, it.limitUp, it.limitDown)
                } else {
                    DealViewModel.PriceStatistic(Double.NaN, Double.NaN, Double.NaN)
                }
            }
            .distinctUntilChanged()

        // Both scans emit their seed on subscription, so this emits init with no extra pages right
        // away. After that, every instant update or new page joins the two lists again.
        return Flowable.combineLatest(
            firstFetchWithInstantUpdate,
            loadMore,
            BiFunction<List<Deal>, List<Deal>, List<Deal>> { firstState, loadMoreState ->
                firstState.plus(loadMoreState)
            }
        )
            .combineLatest(
                statistics,
                source.viewModel.propertyProcessor.distinctUntilChanged()
            )
            .map { (deals, priceStatistic, property) ->
                deals.map { deal ->
                    deal.copy(
                        referencePrice = priceStatistic.referencePrice,
                        limitUp = priceStatistic.limitUp,
                        limitDown = priceStatistic.limitDown,
                        stockProperty = property
                    )
                }
            }
    }
}
