/*
 * Builds the realtime tab's screen state for one stock by merging several RxJava streams into one
 * LiveData. Callers push inputs through the setters, and each setter feeds a processor. The main
 * stream pairs the stock with the odd-lot switch and resolves the stock's property through the
 * name mapping use case. While the view is active and the stock has a non-empty id, it then
 * combines six detail sources: order book, deal statistics, odd-lot tick, grouped prices, chart
 * and investor data. Bookmark and highlight index are applied last, and the result is delivered on
 * the main thread into state.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice.GroupPriceLayoutData
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder.UnexecutedOrder
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.privovio.mobilebackend.chipk.variable.GroupedPriceVolumeData

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlin.math.max

import module.SharedPreferencesManager
import module.usecase.oddlot.chart.OddLotChartField
import module.usecase.oddlot.chart.OddLotChartUseCase
import module.usecase.oddlot.chart.OddLotTradeData
import module.usecase.oddlot.commodity.OddLotCommodity
import module.usecase.oddlot.commodity.OddLotCommodityUseCase
import module.usecase.oddlot.instant.OddLotInstantUseCase
import module.usecase.oddlot.instant.OddLotTick
import module.usecase.oddlot.pricestatistic.OddLotPriceStatisticUseCase
import module.usecase.oddlot.unexecutedorder.OddLotUnexecutedOrderUseCase
import module.usecase.oddlot.unexecutedorder.UnexecutedOrder as UnexecutedOrderEntity
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stocknamemap.StockProperty

/**
 * Every input arrives through a processor, and the single subscription made in init is the only
 * consumer that writes to the state LiveData.
 */
internal class RealtimeViewModel internal constructor(
    private val oddLotInstantUseCase: OddLotInstantUseCase,
    private val oddLotUnexecutedOrderUseCase: OddLotUnexecutedOrderUseCase,
    private val oddLotCommodityUseCase: OddLotCommodityUseCase,
    private val oddLotPriceStatisticUseCase: OddLotPriceStatisticUseCase,
    private val oddLotChartUseCase: OddLotChartUseCase,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : ViewModel() {

    /**
     * Holds the one subscription made in init, so that onCleared can end every upstream stream
     * together.
     */
    private val disposables = CompositeDisposable()

    private val _state by lazy { MutableLiveData<RealtimeViewState>() }
    /**
     * Read-only view of the state; it gets a value only after setStock has been called at least
     * once.
     */
    val state: LiveData<RealtimeViewState> get() = _state

    /**
     * Has no default value, so the main stream emits nothing until setStock provides a first
     * stock.
     */
    private val stockProcessor: BehaviorProcessor<Stock> = BehaviorProcessor.create()
    /**
     * The default lets every source built on instant data emit at once, before any real data
     * arrives through setInstantData.
     */
    internal val instantDataProcessor: BehaviorProcessor<StockInstantData> =
        BehaviorProcessor.createDefault(StockInstantData.EMPTY)

    /**
     * Starts from the bookmark index stored in shared preferences, so the last selection is
     * restored when the view model is created.
     */
    private val bookmarkProcessor: BehaviorProcessor<RealTimeBookmark> =
        BehaviorProcessor.createDefault(
            RealTimeBookmark.fromInt(SharedPreferencesManager.getInstance().realTimeBookmark)
        )

    /**
     * Starts false, so the order book and grouped prices are first built from instant data rather
     * than from the odd-lot use cases.
     */
    internal val enableOddLotProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    /**
     * A publish processor does not replay, so a toggle sent while no chart subscription is active
     * is lost.
     */
    internal val togglePriceBoundProcessor: PublishProcessor<Unit> = PublishProcessor.create()

    /**
     * NaN is the marker for "no highlight"; the chart source turns it into null, while the final
     * state receives it unchanged.
     */
    private val highlightIndexProcessor: BehaviorProcessor<Float> =
        BehaviorProcessor.createDefault(Float.NaN)

    /**
     * Starts false, so only the base state without detail data is produced until
     * setViewActivate(true) is called.
     */
    private val viewActivateProcessor: BehaviorProcessor<Boolean> =
        BehaviorProcessor.createDefault(false)

    init {
        // Chart data for four fields is combined with the price-bound toggle and the highlight
        // index. values.first() needs a non-empty field map, because first() throws on an empty
        // map. The trade data of all fields is flattened into one list. The scan restarts from
        // false on every resubscription, so the price bound resets whenever the main stream
        // rebuilds its detail sources. Example: with startWith and the scan seed, the stream emits
        // false, false; then true after the first toggle and false after the second.
        val chartStateSource: (String) -> Flowable<RealtimeViewState.ChartState> = { stockId ->
            Flowables.combineLatest(
                oddLotChartUseCase(
                    stockId,
                    listOf(
                        OddLotChartField.TradeVolume,
                        OddLotChartField.MatchPrice,
                        OddLotChartField.BidPrice,
                        OddLotChartField.AskPrice
                    )
                ),
                togglePriceBoundProcessor
                    .scan(false) { first, _ -> !first }
                    .startWith(false),
                highlightIndexProcessor.distinctUntilChanged()
            ) { oddLotTradeData: Map<OddLotChartField, OddLotTradeData>,
                adjustPriceBound: Boolean,
                highlightIndex: Float ->
                MediatorTradeData(
                    oddLotTradeData.values.first().referencePrice,
                    oddLotTradeData.flatMap { it.value.historyTradeData }
                ) to (adjustPriceBound to (highlightIndex.takeIf { !it.isNaN() }))
            }.map { (mediatorTradeData, property) ->
                val (adjustPriceBound, highlightIndex) = property
                // The nested pair from the combiner is unpacked here into the fields of the chart
                // state.
                RealtimeViewState.ChartState(
                    referencePrice = mediatorTradeData.referencePrice,
                    historyTradeData = mediatorTradeData.tradeData,
                    adjustPriceBound = adjustPriceBound,
                    highlightIndex = highlightIndex
                )
            }.startWith(RealtimeViewState.ChartState())
                .subscribeOn(Schedulers.io())
        }

        // doOnNext runs once per subscription. Because the final switchMap resubscribes for every
        // new view state, the replayed current bookmark is written back to preferences again each
        // time.
        val bookmarkSource = bookmarkProcessor.distinctUntilChanged()
            .doOnNext {
                // The bookmark is stored as its index, which is the form read back through fromInt
                // when the view model is created.
                SharedPreferencesManager.getInstance().realTimeBookmark = it.index
            }

        // The odd-lot tick is always subscribed, whether or not odd-lot mode is on. The empty
        // trade given by startWith keeps combineLatest from waiting on it, and
        // distinctUntilChanged drops repeated identical ticks.
        val oddLotInstantSource: (String) -> Flowable<RealtimeViewState.OddLotTrade> = { stockId ->
            getOddLotInstantSource(stockId).map { tick ->
                RealtimeViewState.OddLotTrade(
                    price = tick.matchPrice,
                    tic = tick.matchTick,
                    vol = tick.matchVolume,
                    bidPrice = tick.bidPrice,
                    askPrice = tick.askPrice,
                    bidVol = tick.buyQty,
                    askVol = tick.sellQty
                )
            }.startWith(RealtimeViewState.OddLotTrade())
                .distinctUntilChanged()
        }

        // Instant data for a different stock is mapped to an empty statistic rather than filtered
        // out. After a stock switch, stale data therefore blanks the statistic instead of holding
        // the old values.
        val dealStatisticSource: (String) -> Flowable<RealtimeViewState.DealStatistic> = { stockId ->
            instantDataProcessor.subscribeOn(Schedulers.computation()).map { instantData ->
                if (instantData.stockId == stockId) {
                    // The field names differ from the instant data in places: openPrice feeds
                    // stockOpenPrice and refPrice feeds referencePrice.
                    RealtimeViewState.DealStatistic(
                        positiveTick = instantData.positiveTick,
                        negativeTick = instantData.negativeTick,
                        openBuyVolume = instantData.openBuyVolume,
                        openNeutralVolume = instantData.openNeutralVolume,
                        openSellVolume = instantData.openSellVolume,
                        stockOpenPrice = instantData.openPrice,
                        maxPrice = instantData.maxPrice,
                        minPrice = instantData.minPrice,
                        totalQty = instantData.totalQty,
                        accumulateAmount = instantData.accumulateAmount,
                        turnoverRate = instantData.turnoverRate,
                        referencePrice = instantData.refPrice,
                        averagePrice = instantData.averagePrice
                    )
                } else {
                    // Default statistic for instant data whose stockId does not match the current
                    // stock.
                    RealtimeViewState.DealStatistic()
                }
            }.distinctUntilChanged()
        }

        // Odd-lot mode reads the odd-lot order book, otherwise the five best bid/ask levels of the instant data
        val unexecutedOrderSource: (String, StockProperty) -> Flowable<List<UnexecutedOrder>> =
            { stockId, stockProperty ->
                enableOddLotProcessor.switchMap { enableOddLot ->
                    (if (enableOddLot) {
                        // Emits only after both the odd-lot order book and the odd-lot commodity
                        // have produced data for this stock. The commodity supplies the reference
                        // price and the limits used to classify the rows.
                        Flowable.combineLatest(
                            getOddLotUnexecutedOrderSource(stockId),
                            getOddLotCommoditySource(stockId)
                        ) { unexecutedOrder, oddLotCommodity ->
                            ParseUnexecutedOrderParameter(
                                bidOrder = unexecutedOrder.bidOrder,
                                askOrder = unexecutedOrder.askOrder,
                                referencePrice = oddLotCommodity.referencePrice,
                                limitUp = oddLotCommodity.limitUp,
                                limitDown = oddLotCommodity.limitDown,
                                stockProperty = stockProperty
                            )
                        }
                    } else {
                        // Repeated instant data is dropped before the mapping, and the mapping
                        // then runs on a computation thread.
                        instantDataProcessor
                            .distinctUntilChanged()
                            .observeOn(Schedulers.computation())
                            .map { instantData ->
                                val (bidUnexecutedOrders, askUnexecutedOrders) = if (instantData.stockId == stockId) {
                                    // Builds the five best bid levels in level order, from level 1
                                    // to level 5.
                                    val bid = listOf(
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.buyPr1,
                                            volume = instantData.buyQty1
                                        ),
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.buyPr2,
                                            volume = instantData.buyQty2
                                        ),
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.buyPr3,
                                            volume = instantData.buyQty3
                                        ),
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.buyPr4,
                                            volume = instantData.buyQty4
                                        ),
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.buyPr5,
                                            volume = instantData.buyQty5
                                        )
                                    )

                                    // Builds the five best ask levels, in the same order as the
                                    // bid levels.
                                    val ask = listOf(
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.sellPr1,
                                            volume = instantData.sellQty1
                                        ),
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.sellPr2,
                                            volume = instantData.sellQty2
                                        ),
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.sellPr3,
                                            volume = instantData.sellQty3
                                        ),
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.sellPr4,
                                            volume = instantData.sellQty4
                                        ),
                                        UnexecutedOrderEntity.Order(
                                            price = instantData.sellPr5,
                                            volume = instantData.sellQty5
                                        )
                                    )
                                    bid to ask
                                } else {
                                    // Empty lists still lead to ten rows, because mapToViewOrder
                                    // pads each side to five rows with no price and zero volume.
                                    emptyList<UnexecutedOrderEntity.Order>() to emptyList<UnexecutedOrderEntity.Order>()
                                }
                                // In this mode the reference price and the limits come from the
                                // same instant data as the orders.
                                ParseUnexecutedOrderParameter(
                                    bidOrder = bidUnexecutedOrders,
                                    askOrder = askUnexecutedOrders,
                                    referencePrice = instantData.refPrice,
                                    limitUp = instantData.limitUp,
                                    limitDown = instantData.limitDown,
                                    stockProperty = stockProperty
                                )
                            }
                    }).map { parameter ->
                        parseUnexecutedOrder(parameter)
                    }.onErrorReturnItem(emptyList())
                        .startWith(emptyList<UnexecutedOrder>())
                        .distinctUntilChanged()
                }
            }

        // Odd-lot price statistic combined with commodity reference price and latest tick
        val oddLotPriceStatisticSource: (String, StockProperty) -> Flowable<List<GroupPriceLayoutData>> =
            { stockId, stockProperty ->
                Flowable.combineLatest(
                    getOddLotCommoditySource(stockId),
                    getOddLotInstantSource(stockId),
                    oddLotPriceStatisticUseCase(stockId)
                ) { oddLotCommodity, oddLotTick, oddLotPriceStatistic ->
                    oddLotPriceStatistic.map { eachPriceStatistic ->
                        GroupedPriceVolumeData(
                            bidVolume = eachPriceStatistic.bidVolume,
                            askVolume = eachPriceStatistic.askVolume,
                            price = eachPriceStatistic.price,
                            totalQty = eachPriceStatistic.bidVolume + eachPriceStatistic.askVolume + eachPriceStatistic.neutralVolume
                        )
                    }.sortedByDescending { it.price }
                        .let {
                            // Volumes and prices come from the odd-lot tick, while the reference
                            // price comes from the commodity. All three inputs must have emitted
                            // before the first list is built.
                            GroupPriceLayoutData.getGroupPriceLayoutData(
                                groupedPriceVolumeData = it,
                                totalQty = oddLotTick.totalVolume,
                                refPrice = oddLotCommodity.referencePrice,
                                openPrice = oddLotTick.openPrice,
                                averagePrice = oddLotTick.averagePrice,
                                closePrice = oddLotTick.closePrice,
                                property = stockProperty
                            )
                        }
                }.subscribeOn(Schedulers.io())
            }

        // Unlike the order book, the mode here passes through distinctUntilChanged.
        // onErrorReturnItem sits on the outer stream, so an error ends grouped prices with one
        // empty list for the rest of that subscription. With no startWith, the main combineLatest
        // waits for the first list.
        val groupPriceSource: (String, StockProperty) -> Flowable<List<GroupPriceLayoutData>> =
            { stockId, stockProperty ->
                enableOddLotProcessor.distinctUntilChanged().switchMap { enableOddLot ->
                    if (enableOddLot) {
                        // Uses the odd-lot price statistics, whose total per price includes
                        // neutral volume.
                        oddLotPriceStatisticSource(stockId, stockProperty)
                    } else {
                        // Every instant data value is mapped here, without dropping repeats;
                        // distinctUntilChanged at the end removes identical results instead.
                        instantDataProcessor
                            .observeOn(Schedulers.computation())
                            .map { instantData ->
                                val groupPriceVolumeData = if (instantData.stockId == stockId) {
                                    // Uses the grouped price volumes already present in the
                                    // instant data for the current stock.
                                    instantData.groupedPriceVolumeData
                                } else {
                                    // For another stock's data the list is empty, but the totals
                                    // and prices below are still read from that same data.
                                    emptyList()
                                }.map {
                                    // Renames the fields for the layout: bidQty becomes bidVolume,
                                    // askQty becomes askVolume, and totalVolume becomes totalQty.
                                    GroupedPriceVolumeData(
                                        bidVolume = it.bidQty,
                                        askVolume = it.askQty,
                                        price = it.price,
                                        totalQty = it.totalVolume
                                    )
                                }
                                // Builds the layout list from the grouped volumes together with
                                // the stock's day totals and prices.
                                GroupPriceLayoutData.getGroupPriceLayoutData(
                                    groupedPriceVolumeData = groupPriceVolumeData,
                                    totalQty = instantData.totalQty,
                                    refPrice = instantData.refPrice,
                                    openPrice = instantData.openPrice,
                                    averagePrice = instantData.averagePrice,
                                    closePrice = instantData.closePrice,
                                    property = stockProperty
                                )
                            }
                    }
                }.onErrorReturnItem(emptyList())
                    .distinctUntilChanged()
            }

        // Instant data for other stocks is dropped here, unlike the deal statistic, so the last
        // matching value stays shown. The empty state from startWith lets combineLatest emit right
        // away.
        val investorChartStateSource: (String) -> Flowable<RealtimeViewState.InvestorChartState> =
            { stockId ->
                instantDataProcessor.observeOn(Schedulers.computation())
                    .filter { stockInstantData -> stockInstantData.stockId == stockId }
                    .map { filterInstantData ->
                        RealtimeViewState.InvestorChartState(filterInstantData)
                    }.startWith(RealtimeViewState.InvestorChartState())
                    .distinctUntilChanged()
            }

        // flatMapSingle waits for the name mapping of each stock and mode pair. The mapping
        // supplies the stock property, which controls how prices are classified in the order book
        // and the grouped price lists.
        val stockMainFlowable: Flowable<RealtimeViewState> =
            stockProcessor.distinctUntilChanged().subscribeOn(Schedulers.computation())
                .combineLatest(enableOddLotProcessor.distinctUntilChanged())
                .flatMapSingle { (stock, enableOddLot) ->
                    stockNameMappingUseCase.mapOrDefault(stock.id, stock.name).map { stockName ->
                        RealtimeViewState(
                            stock = stock,
                            stockProperty = stockName.property,
                            enableOddLot = enableOddLot
                        )
                    }
                }
                .combineLatest(viewActivateProcessor)
                .switchMap { (viewState, isViewActivate) ->
                    // Detail sources are only subscribed while the view is active and a stock is set
                    if (isViewActivate) {
                        // The active branch reads the stock from the view state, so its details
                        // follow the stock that was just resolved.
                        val stock = viewState.stock
                        // A stock with an empty id gets no detail sources; only the base state is
                        // emitted.
                        if (stock.id.isNotEmpty()) {
                            // combineLatest emits only once all six sources have emitted. Every
                            // source except grouped prices starts with a default value or builds
                            // on a processor that has one. switchMap disposes the previous detail
                            // subscriptions whenever the stock, the mode or the view activation
                            // changes.
                            Flowable.combineLatest(
                                unexecutedOrderSource(stock.id, viewState.stockProperty),
                                dealStatisticSource(stock.id),
                                oddLotInstantSource(stock.id),
                                groupPriceSource(stock.id, viewState.stockProperty),
                                chartStateSource(stock.id),
                                investorChartStateSource(stock.id)
                            ) {
                                // The parameters follow the order of the sources above, from order
                                // book through to investor data.
                                unexecutedOrder,
                                dealStatistic,
                                oddLotTick,
                                priceStatistic,
                                chart,
                                investor ->
                                viewState.copy(
                                    dealStatistic = dealStatistic,
                                    unexecutedOrders = unexecutedOrder,
                                    oddLotTrade = oddLotTick,
                                    groupPrice = priceStatistic,
                                    chartState = chart,
                                    investorChartState = investor
                                )
                            }
                        } else {
                            // The base state for a stock with an empty id, carrying only the
                            // stock, its property and the odd-lot flag.
                            Flowable.just(viewState)
                        }
                    } else {
                        // While the view is inactive, every detail subscription is dropped and
                        // only the base state is passed on.
                        Flowable.just(viewState)
                    }
                }.switchMap { viewState ->
                    Flowables.combineLatest(
                        bookmarkSource.map { viewState.copy(bookmark = it) }.observeOn(Schedulers.computation()),
                        highlightIndexProcessor.observeOn(Schedulers.computation())
                    ) { newViewState, highlightIndex ->
                        newViewState.copy(highlightXIndex = highlightIndex)
                    }
                }.observeOn(AndroidSchedulers.mainThread())

        // Runs on the main thread because of the preceding observeOn, which setting a LiveData
        // value directly requires.
        stockMainFlowable.subscribeBy(
            onNext = { state -> _state.value = state }
        ).addTo(disposables)
    }

    /**
     * The new bookmark reaches the state and is saved to preferences only if it differs from the
     * current one.
     */
    fun setBookmark(bookmark: RealTimeBookmark) {
        bookmarkProcessor.offer(bookmark)
    }

    fun setStock(stock: Stock) {
        // Kept until the main stream, subscribed on a computation thread, reads it.
        stockProcessor.offer(stock)
    }

    fun setInstantData(instantData: StockInstantData) {
        // Each stream built on instant data ignores, filters out or blanks this value when its
        // stockId is not the current stock.
        instantDataProcessor.offer(instantData)
    }

    fun setEnableOddLot(enable: Boolean) {
        // Switches the order book and grouped prices between instant data and odd-lot sources, and
        // also rebuilds the detail sources in the main stream.
        enableOddLotProcessor.offer(enable)
    }

    fun toggleChartPriceBound() {
        // Has an effect only while the chart source is subscribed, that is, while the view is
        // active with a non-empty stock id.
        togglePriceBoundProcessor.offer(Unit)
    }

    fun setHighlightIndex(xIndex: Float) {
        // Pass Float.NaN to clear the highlight.
        highlightIndexProcessor.offer(xIndex)
    }

    fun setViewActivate(activate: Boolean){
        // Only a true value makes the main stream subscribe to the detail sources.
        viewActivateProcessor.offer(activate)
    }

    override fun onCleared() {
        // Disposing the composite ends the main stream and every use case subscription it holds.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Pairs the reference price taken from the first chart field with the trade history of all
     * fields flattened into one list.
     */
    @VisibleForTesting
    internal data class MediatorTradeData(
        val referencePrice: Double,
        val tradeData: List<TradeData>
    )

    @VisibleForTesting
    internal fun parseUnexecutedOrder(parameter: ParseUnexecutedOrderParameter): List<UnexecutedOrder> {
        /**
         * Destructuring follows the declaration order of the parameter class, so reordering its
         * properties would silently swap these values.
         */
        val (bidOrder, askOrder, referencePrice,limitUp,limitDown, stockProperty) = parameter
        /**
         * The larger of the two side maxima becomes the scale for both sides, so bar lengths are
         * comparable between bid and ask.
         */
        val maxBidVolume = bidOrder.maxByOrNull { it.volume }?.volume ?: 0
        val maxAskVolume = askOrder.maxByOrNull { it.volume }?.volume ?: 0
        /**
         * Becomes 1 when both sides have zero volume, so the bar division below never divides by
         * zero. Example: a bid maximum of 300 and an ask maximum of 500 give 500, and a row of 250
         * then gets a bar of 0.5.
         */
        val maxTotalVolume = max(maxBidVolume, maxAskVolume).takeIf { it != 0L } ?: 1

        val bidViewOrder = mapToViewOrder(
            orders = bidOrder,
            orderType = UnexecutedOrder.OrderType.Bid,
            referencePrice = referencePrice,
            limitUp = limitUp,
            limitDown = limitDown,
            totalVolume = maxTotalVolume,
            stockProperty = stockProperty
        )

        val askViewOrder = mapToViewOrder(
            orders = askOrder,
            orderType = UnexecutedOrder.OrderType.Ask,
            referencePrice = referencePrice,
            limitUp = limitUp,
            limitDown = limitDown,
            totalVolume = maxTotalVolume,
            stockProperty = stockProperty
        )
        // Interleave rows: even index is bid, odd index is ask
        return (0..9).map {
            // Both lists always hold five rows, so indexes 0 to 9 map to levels 0 to 4 of each
            // side without going out of bounds.
            if (it % 2 == 0) {
                bidViewOrder[it / 2]
            } else {
                askViewOrder[it / 2]
            }
        }
    }

    @VisibleForTesting
    private fun mapToViewOrder(
        orders: List<UnexecutedOrderEntity.Order>,
        orderType: UnexecutedOrder.OrderType,
        referencePrice: Double,
        limitUp:Double,
        limitDown:Double,
        totalVolume: Long,
        stockProperty: StockProperty
    ): List<UnexecutedOrder> {
        // Always returns exactly five rows; positions beyond the given orders become rows with no
        // price and zero volume.
        return (0..4).map { position ->
            val order = orders.getOrNull(position)
            // Decides the price type of a row: NaN means no price, and 0.0 means a market order
            // only when its volume is positive.
            val price = if (order != null) {
                when {
                    order.price.isNaN() -> {
                        UnexecutedOrder.Price.None
                    }
                    // A zero price with zero volume is treated as an empty level, not as a market
                    // order.
                    order.price == 0.0 -> {
                        if (order.volume > 0) UnexecutedOrder.Price.Market else UnexecutedOrder.Price.None
                    }
                    else -> {
                        UnexecutedOrder.Price.Limit(order.price)
                    }
                }
            } else {
                UnexecutedOrder.Price.None
            }
            val volume = order?.volume ?: 0L
            // barPercentage is the row volume divided by the shared maximum. Because that maximum
            // is at least every row's volume, the value stays within 0 to 1.
            UnexecutedOrder(
                orderType = orderType,
                price = price,
                referencePrice = referencePrice,
                limitUp = limitUp,
                limitDown = limitDown,
                volume = volume,
                barPercentage = volume / totalVolume.toFloat(),
                property = stockProperty
            )
        }
    }

    @VisibleForTesting
    internal fun getOddLotCommoditySource(stockId: String): Flowable<OddLotCommodity> {
        // Asks the use case for this one id and keeps only the entry under exactly that key.
        // Emissions without it are skipped, so single() always sees one entry.
        return oddLotCommodityUseCase(listOf(stockId))
            .subscribeOn(Schedulers.io())
            .map { map -> map.filterKeys { it == stockId } }
            .filter { it.isNotEmpty() }
            .map {
                it.values.single()
            }
    }

    @VisibleForTesting
    internal fun getOddLotInstantSource(stockId: String): Flowable<OddLotTick> {
        // Same filtering as the commodity source, but for the odd-lot tick of this stock.
        return oddLotInstantUseCase(listOf(stockId))
            .subscribeOn(Schedulers.io())
            .map { map -> map.filterKeys { it == stockId } }
            .filter { it.isNotEmpty() }
            .map {
                it.values.single()
            }
    }

    @VisibleForTesting
    internal fun getOddLotUnexecutedOrderSource(stockId: String): Flowable<UnexecutedOrderEntity> {
        // Same filtering again, for the odd-lot order book; the result feeds the odd-lot branch of
        // the order book source.
        return oddLotUnexecutedOrderUseCase(listOf(stockId))
            .subscribeOn(Schedulers.io())
            .map { map -> map.filterKeys { it == stockId } }
            .filter { it.isNotEmpty() }
            .map {
                it.values.single()
            }
    }

    /**
     * Input of [parseUnexecutedOrder]: bid and ask orders with the price limits of the stock.
     */
    data class ParseUnexecutedOrderParameter(
        val bidOrder: List<UnexecutedOrderEntity.Order>,
        val askOrder: List<UnexecutedOrderEntity.Order>,
        val referencePrice: Double,
        val limitUp: Double,
        val limitDown: Double,
        val stockProperty: StockProperty
    )
}
