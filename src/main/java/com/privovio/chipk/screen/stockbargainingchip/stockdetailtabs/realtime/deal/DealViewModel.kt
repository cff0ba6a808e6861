/*
 * Turns a stock id and a set of view signals into the list of deal rows that the screen observes
 * through state. Each setter offers a value to a processor. The de-duplicated stock id is paired
 * with the view-active flag. Each new pair switches to a fresh stream that SwitchMapFunction
 * builds from the odd-lot source and the trade source made in init. The one subscription delivers
 * results on the main thread and lives until onCleared disposes it.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.stockbargainingchip.variable.DealPrice
import com.privovio.chipk.screen.stockbargainingchip.variable.DealState
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.privovio.mobilebackend.mobileService.MobileService
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import module.usecase.oddlot.trade.OddLotTrade
import module.usecase.oddlot.trade.OddLotTradeUseCase
import module.usecase.stocknamemap.StockProperty

class DealViewModel(
    internal val mobileService: MobileService,
    internal val user: User,
    private val oddLotTradeUseCase: OddLotTradeUseCase
) : ViewModel() {
    companion object {
        /**
         * 一般交易(含零股)第一次取得資料數量
         */
        private const val FIRST_FETCH_COUNT = 50

        /**
         * 一般交易(含零股)載入更多取得資料數量
         */
        private const val LOAD_MORE_FETCH_COUNT = 100
    }

    /**
     * View Model 的資源池
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * 主動與外部物件通知或取得的 View 狀態資料池
     */
    private val _state by lazy { MutableLiveData<DealViewState>() }

    /**
     * Has no default, so the combineLatest in init emits nothing until setStock is first called.
     */
    private val stockIdProcessor = BehaviorProcessor.create<String>()

    internal val enableOddLotProcessor = BehaviorProcessor.create<Boolean>()

    internal val refreshProcessor = PublishProcessor.create<Unit>()

    /**
     * As a publish processor it keeps no value, so a signal reaches only streams already
     * subscribed. The odd-lot source and TradeDealFunction both subscribe to it.
     */
    internal val loadMoreProcessor = PublishProcessor.create<Unit>()

    /**
     * Starts at EMPTY so streams that combine it can emit before the first setInstantData.
     * TradeDealFunction skips or NaN-fills data whose stockId is not its own.
     */
    internal val instantDataProcessor = BehaviorProcessor.createDefault(StockInstantData.EMPTY)

    /**
     * Starts false so the pipeline in init can run as soon as a stock id is set, before
     * setViewActivate is ever called.
     */
    private val viewActivateProcessor = BehaviorProcessor.createDefault(false)

    /**
     * Defaults to STOCK. Both deal sources re-stamp every row when this changes.
     */
    internal val propertyProcessor = BehaviorProcessor.createDefault(StockProperty.STOCK)

    /**
     * 當前 View 狀態, 使用 [DealViewState]
     */
    val state: LiveData<DealViewState>
        get() = _state

    init {
        // Each load-more signal first asks the use case to load more and then passes through. The
        // Unit from startWith comes after doOnNext, so it calls nothing. It only lets the
        // combineLatest below emit without waiting for a first load more.
        val oddLotLoadNew = loadMoreProcessor
            .doOnNext { oddLotTradeUseCase.loadMore() }
            .startWith(Unit)

        // 零股成交明細
        val oddLotDealSource = { stockId: String ->
            val oddLotDeal = oddLotTradeUseCase.invoke(stockId)
                .combineLatest(propertyProcessor.distinctUntilChanged())
                .map { (lots, property) ->
                    lots.map { result ->
                        val askPrice = when (val price = result.askPrice) {
                            OddLotTrade.Price.None -> DealPrice.None
                            is OddLotTrade.Price.Limit -> DealPrice.Normal(price.value)
                        }
                        val bidPrice = when (val price = result.bidPrice) {
                            OddLotTrade.Price.None -> DealPrice.None
                            is OddLotTrade.Price.Limit -> DealPrice.Normal(price.value)
                        }
                        val dealState = when (result.type) {
                            OddLotTrade.TradeType.Ask -> DealState.Ask
                            OddLotTrade.TradeType.Bid -> DealState.Bid
                            OddLotTrade.TradeType.Neutral -> DealState.Neutral
                        }

                        // Milliseconds are truncated to whole seconds, so 1,699 ms becomes tick
                        // time 1.
                        Deal(
                            tickTime = TimeUnit.MILLISECONDS.toSeconds(result.timeInMillis),
                            sellPrice = askPrice,
                            buyPrice = bidPrice,
                            tradePrice = result.price,
                            tickVolume = result.tradeVolume,
                            totalVolume = result.totalVolume,
                            dealState = dealState,
                            referencePrice = result.referencePrice,
                            limitUp = result.limitUp,
                            limitDown = result.limitDown,
                            stockProperty = property
                        )
                    }
                }
            Flowable.combineLatest(
                oddLotDeal,
                oddLotLoadNew,
                BiFunction<List<Deal>, Unit, List<Deal>> { deals, _ -> deals }
            )
        }

        // 一般成交明細
        val tradeDealSource = TradeDealSource(this)

        // Offering the same id again does not restart the deal streams.
        val stockIdSource = stockIdProcessor.distinctUntilChanged()

        // switchMap drops the previous inner stream whenever the id or the active flag changes.
        // observeOn is needed because LiveData.value may only be set on the main thread.
        stockIdSource.combineLatest(viewActivateProcessor)
            .switchMap(
                SwitchMapFunction(
                    viewModel = this,
                    oddLotDealSource = oddLotDealSource,
                    tradeDealSource = tradeDealSource
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { _state.value = it }
            )
            .addTo(disposables)
    }

    /**
     * 設定商品代號
     */
    fun setStock(stockId: String) {
        // offer emits nothing and returns false if any subscriber has no outstanding request.
        // Every setter here ignores that result.
        stockIdProcessor.offer(stockId)
    }

    /**
     * 設定是否包含零股
     */
    fun setEnableOddLot(enable: Boolean) {
        enableOddLotProcessor.offer(enable)
    }

    /**
     * 重新整理成交明細
     */
    fun refresh() {
        refreshProcessor.offer(Unit)
    }

    /**
     * 載入更多成交明細
     */
    fun loadMore() {
        loadMoreProcessor.offer(Unit)
    }

    /**
     * 當前商品代號的即時資料
     */
    fun setInstantData(instantData: StockInstantData) {
        instantDataProcessor.offer(instantData)
    }

    /**
     * 是否登入成交明細頁
     */
    fun setViewActivate(activate: Boolean) {
        viewActivateProcessor.offer(activate)
    }

    /**
     * 設定商品種類(零股/普通股)
     */
    fun setProperty(property: StockProperty) {
        propertyProcessor.offer(property)
    }

    /**
     * Disposing stops the init pipeline, and with it every inner deal stream, so no update reaches
     * _state after the view model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * TradeDealFunction builds this from instant data. All three fields are NaN when that data
     * belongs to another stock.
     */
    internal data class PriceStatistic(
        val referencePrice: Double,
        val limitUp: Double,
        val limitDown: Double
    )
}
