/*
 * Builds the trader tab's view state for one stock: holding-rate rows, a closing-price chart and
 * the default major/retail bracket pair. refreshStockId clears earlier subscriptions and starts
 * the selection pipeline on traderStateProcess. It then fetches once to pick a starting pair, from
 * the per-stock cache or else from the first valid stock cost, and offers that pair into the
 * processor. Each later pair from setSelectedState goes through the same pipeline, which saves the
 * pair, refetches, and maps the records into TraderData rows and chart data. Every result is
 * written to _state on the main thread as a copy of currentState, so fields a step does not set
 * keep their values.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.extension.isNotNaN
import com.privovio.chipk.extension.toyyyyMMdd
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.MajorTraderType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.RetailTraderType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.TraderData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.WorkingState
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.trader.TraderUseCase
import module.usecase.trader.UseCaseTrader

/**
 * Needs a use case to fetch per-stock trader records and shared preferences that hold the last
 * chosen bracket pair for each stock id.
 */
class TraderViewModel(
    private val traderUseCase: TraderUseCase,
    private val sharedPreferences: ChipKSharedPreferences
) : ViewModel() {

    companion object {
        private const val CANNOT_FIND_STOCK = "找不到股票"
        private const val GET_TRADER_ERROR = "載入資料錯誤"

        /**
         * Used when no record behind a row has a closing price, so the chart range falls back to
         * 0.0 to 100.0.
         */
        const val DEFAULT_MAX_CLOSING_PRICE = 100.0
        const val DEFAULT_MIN_CLOSING_PRICE = 0.0
    }

    /**
     * Starts from a default TraderViewState, which is what keeps the non-null assertion in
     * currentState from failing.
     */
    private val _state by lazy { MutableLiveData(TraderViewState()) }
    val state: LiveData<TraderViewState> get() = _state

    /**
     * 紀錄當前的狀態
     */
    private val currentState: TraderViewState get() = _state.value!!

    /**
     * Holds both subscriptions for the current stock; refreshStockId clears it and onCleared
     * disposes it.
     */
    private val disposable = CompositeDisposable()

    /**
     * 股票狀態改變的事件發送器
     */
    private val traderStateProcess by lazy { PublishProcessor.create<Pair<MajorTraderType, RetailTraderType>>() }

    /**
     * Only one copy of this pipeline should exist per stock, because refreshStockId clears the old
     * subscriptions before calling it again.
     */
    private fun observerTabStateChange(stockId: String) {
        traderStateProcess
            .subscribeOn(Schedulers.computation())
            .doOnNext { state ->
                val majorTraderState = state.first
                val retailTraderState = state.second
                // The pair is stored as the types' num values under stockId before the fetch. A
                // later refreshStockId for the same stock then restores it through
                // getDefaultSelectStateFromCache.
                val cacheMap = sharedPreferences.getTraderStateMap()
                cacheMap[stockId] = majorTraderState.num to retailTraderState.num
                sharedPreferences.setTraderStateMap(cacheMap)
            }.switchMapSingle { state ->
                val majorTraderState = state.first
                val retailTraderState = state.second
                // switchMapSingle drops the result of an earlier fetch still in flight when a new
                // selection arrives, so only the latest major/retail pair reaches the state. Each
                // selection fetches again with the same count, CALCULATE_MAJOR_CHANGE_DATA_NUM.
                traderUseCase.getData(stockId, CALCULATE_MAJOR_CHANGE_DATA_NUM).subscribeOn(Schedulers.io())
                    .map { dataList ->
                        /**
                         * Trader Data List
                         */
                        val traderList = arrayListOf<TraderData>()
                        /**
                         * 處理所有的大戶人數持股比例
                         * 過濾掉最後一筆
                         */
                        dataList.forEachIndexed { index: Int, trader: UseCaseTrader ->
                            if (index != dataList.size - 1) {
                                /**
                                 * 當前這次持股比例
                                 */
                                val rate = if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_100) {
                                    // Any major type that matches none of the 100 to 800 checks
                                    // reads the 1000 rate.
                                    trader.majorTraderHoldingRate100
                                } else if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_200) {
                                    trader.majorTraderHoldingRate200
                                } else if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_400) {
                                    trader.majorTraderHoldingRate400
                                } else if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_600) {
                                    trader.majorTraderHoldingRate600
                                } else if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_800) {
                                    trader.majorTraderHoldingRate800
                                } else {
                                    trader.majorTraderHoldingRate1000
                                }
                                /**
                                 * 較後面的一次持股比例
                                 */
                                val backTimesRate = if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_100) {
                                    // The change is taken against the record at the next index,
                                    // which always exists because the last record is skipped.
                                    // Example: rate 45.2 and next-record rate 44.7 give a
                                    // rateInterval of 0.5.
                                    dataList[index + 1].majorTraderHoldingRate100
                                } else if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_200) {
                                    dataList[index + 1].majorTraderHoldingRate200
                                } else if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_400) {
                                    dataList[index + 1].majorTraderHoldingRate400
                                } else if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_600) {
                                    dataList[index + 1].majorTraderHoldingRate600
                                } else if (majorTraderState == MajorTraderType.MAJOR_TRADER_HOLDING_NUM_800) {
                                    dataList[index + 1].majorTraderHoldingRate800
                                } else {
                                    dataList[index + 1].majorTraderHoldingRate1000
                                }
                                /**
                                 * 大戶持股比例差距
                                 */
                                val rateInterval = rate - backTimesRate

                                /**
                                 * 散戶人數持股比例
                                 */
                                val retailRate = if (retailTraderState == RetailTraderType.RETAIL_TRADER_HOLDING_NUM_10) {
                                    // Any retail type that matches none of the 10 to 200 checks
                                    // reads the 400 rate.
                                    trader.retailTraderHoldingRate10
                                } else if (retailTraderState == RetailTraderType.RETAIL_TRADER_HOLDING_NUM_20) {
                                    trader.retailTraderHoldingRate20
                                } else if (retailTraderState == RetailTraderType.RETAIL_TRADER_HOLDING_NUM_30) {
                                    trader.retailTraderHoldingRate30
                                } else if (retailTraderState == RetailTraderType.RETAIL_TRADER_HOLDING_NUM_40) {
                                    trader.retailTraderHoldingRate40
                                } else if (retailTraderState == RetailTraderType.RETAIL_TRADER_HOLDING_NUM_50) {
                                    trader.retailTraderHoldingRate50
                                } else if (retailTraderState == RetailTraderType.RETAIL_TRADER_HOLDING_NUM_100) {
                                    trader.retailTraderHoldingRate100
                                } else if (retailTraderState == RetailTraderType.RETAIL_TRADER_HOLDING_NUM_200) {
                                    trader.retailTraderHoldingRate200
                                } else {
                                    trader.retailTraderHoldingRate400
                                }

                                // Only records before the last one become rows, so n records give
                                // n - 1 rows, and zero or one record gives an empty list.
                                traderList.add(
                                    TraderData(
                                        date = trader.date.timeInMillis.toyyyyMMdd(),
                                        majorTraderHoldingRate = rate,
                                        majorTraderChangeRate = rateInterval,
                                        retailTraderHoldingRate = retailRate,
                                        employeeHoldingRate = trader.employeeHoldingRate
                                    )
                                )
                            }
                        }

                        /**
                         * 找出股字圖表要顯示的股價
                         */
                        val closingPriceList = arrayListOf<Double>()
                        // Reads dataList at the same index as each row, so prices line up with the
                        // rows and the last record's price is left out. Null prices are skipped,
                        // so closingPriceList can be shorter than traderList.
                        for (index in traderList.indices) {
                            if (index > traderList.size) {
                                //oversize
                                continue
                            }
                            val closingPrice = dataList[index].closingPrice
                            closingPrice?.let { closingPriceList.add(it) }
                        }
                        // An empty price list returns null from min/max, so the companion defaults
                        // apply.
                        val minClosingPrice = closingPriceList.min() ?: DEFAULT_MIN_CLOSING_PRICE
                        val maxClosingPrice = closingPriceList.max() ?: DEFAULT_MAX_CLOSING_PRICE
                        // With an empty traderList this is -1, and getDateFormat returns an empty
                        // list before using it.
                        val showDataCount = traderList.size - 1
                        val dates = traderList.getDateFormat(showDataCount)
                        traderList to TraderViewState.TraderChartState(
                            closingPriceList,
                            minClosingPrice,
                            maxClosingPrice,
                            dates,
                            showDataCount
                        )
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        // The error is shown here, then the inner Single is swapped for one that
                        // never emits. This keeps the outer processor stream alive, so a later
                        // selection still fetches.
                        _state.value = currentState.copy(
                            workingState = WorkingState.Error(GET_TRADER_ERROR, it)
                        )
                    }
                    .onErrorResumeNext(Single.never<Pair<ArrayList<TraderData>, TraderViewState.TraderChartState>>())
            }.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {
                    _state.value = currentState.copy(
                        workingState = WorkingState.Error(GET_TRADER_ERROR, it)
                    )
                },
                onNext = {
                    _state.value =
                        currentState.copy(
                            workingState = WorkingState.Finished,
                            traderNumListState = it.first,
                            traderChartState = it.second
                        )
                }
            ).addTo(disposable)
    }

    fun refreshStockId(stockId: String) {
        // clear disposes the previous stock's subscriptions but leaves the container usable for
        // the new ones added below.
        disposable.clear()
        // The pipeline subscribes before the initial fetch, so the pair offered in onSuccess
        // reaches it; a PublishProcessor does not replay earlier items.
        observerTabStateChange(stockId)
        // An empty id only sets the error; the pipeline is still subscribed but receives nothing
        // until setSelectedState is called.
        if (stockId.isEmpty()) {
            _state.value =
                currentState.copy(
                    workingState = WorkingState.Error(CANNOT_FIND_STOCK)
                )
        } else {
            // This fetch is used only to choose the default pair. The rows and chart come from the
            // pipeline's own fetch once the pair is offered to traderStateProcess in onSuccess.
            traderUseCase.getData(stockId, CALCULATE_MAJOR_CHANGE_DATA_NUM)
                .subscribeOn(Schedulers.computation())
                .map {
                    /**
                     * 如果有多筆 stock data 取第一筆有效資料
                     */
                    var price = Double.NaN
                    // Takes the first record whose stockCost is not NaN. If none has one, price
                    // stays NaN, and NaN.toInt() is 0 in Kotlin, which selects the lowest cost
                    // bracket.
                    for (data in it) {
                        if (data.stockCost.isNotNaN()) {
                            price = data.stockCost
                            break
                        }
                    }
                    // A cached pair for this stock takes priority over the one derived from stock
                    // cost.
                    getDefaultSelectStateFromCache(stockId) ?: getDefaultSelectStateFromStockCost(price.toInt())
                }.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The default selections are cleared while loading, so the view does not show
                    // the previous stock's pair.
                    _state.value = currentState.copy(
                        workingState = WorkingState.Loading,
                        defaultMajorTraderState = null,
                        defaultRetailTraderState = null
                    )
                }.doOnError {
                    // This error carries no throwable, unlike the pipeline's errors.
                    _state.value =
                        currentState.copy(
                            workingState = WorkingState.Error(GET_TRADER_ERROR)
                        )
                }
                .subscribeBy(
                    onSuccess = { pair ->
                        _state.value =
                            currentState.copy(
                                workingState = WorkingState.Finished,
                                defaultMajorTraderState = pair.first,
                                defaultRetailTraderState = pair.second
                            )
                        traderStateProcess.offer(pair)
                    }
                ).addTo(disposable)
        }
    }

    fun setSelectedState(major: MajorTraderType, retail: RetailTraderType) {
        // Has an effect only after refreshStockId has subscribed the pipeline; items sent earlier
        // are dropped by the PublishProcessor.
        traderStateProcess.onNext(major to retail)
    }

    /**
     * 取出上一次點選紀錄的型別
     */
    private fun getDefaultSelectStateFromCache(stockId: String): Pair<MajorTraderType, RetailTraderType>? {
        // Reads the num pairs written in the pipeline's doOnNext and maps them back to types
        // through getType; a stock with no entry returns null.
        val cacheMap = sharedPreferences.getTraderStateMap()
        return cacheMap[stockId]?.let { state ->
            val majorState = MajorTraderType.getType(state.first)
            val retailState = RetailTraderType.getType(state.second)
            majorState to retailState
        }
    }

    /**
     * 預設的持股狀態
     */
    private fun getDefaultSelectStateFromStockCost(stockCost: Int): Pair<MajorTraderType, RetailTraderType> {
        // The cost is an integer truncated from a Double. Examples: 5000 gives 1000/400, 4999.9
        // truncates to 4999 and gives 600/200, and 999 or 0 gives 400/50.
        return if (stockCost >= 5000) {
            MajorTraderType.MAJOR_TRADER_HOLDING_NUM_1000 to RetailTraderType.RETAIL_TRADER_HOLDING_NUM_400
        } else if (1000 <= stockCost && stockCost <= 4999) {
            MajorTraderType.MAJOR_TRADER_HOLDING_NUM_600 to RetailTraderType.RETAIL_TRADER_HOLDING_NUM_200
        } else {
            MajorTraderType.MAJOR_TRADER_HOLDING_NUM_400 to RetailTraderType.RETAIL_TRADER_HOLDING_NUM_50
        }
    }

    /**
     * 產生圖表最下面 X 軸的 日期格式
     * 要每隔 3 個數值區間產生一次
     * 如果月份相同則產生空字串回去
     * "12", "", "", "01", ...
     *
     * @param showDataCount 要顯示的資料數量
     * @return 需要顯示的 X 軸 日期
     */
    private fun List<TraderData>.getDateFormat(showDataCount: Int): List<String> {
        // Reads characters 4 to 6 of each row date as the month, which relies on the yyyyMMdd form
        // produced when the rows are built.
        val dates = arrayListOf<String>()
        if (this.isEmpty()) {
            return dates
        }
        // interval counts month changes seen so far, and every third change gets a label. Example:
        // rows with months 04,03,02,01,12,11 and showDataCount 5 give "04","","","01","" before
        // reversal.
        var interval = 0
        val firstMonth = this[0].date.substring(4, 6)
        dates.add(firstMonth)
        // The loop covers only the first showDataCount rows, one fewer than the rows. When
        // showDataCount is 0 or less, only the first month is returned.
        for (index in 1 until showDataCount) {
            val currentValueMonth = this[index].date.substring(4, 6)
            val lastValueMonth = this[index - 1].date.substring(4, 6)
            if (currentValueMonth != lastValueMonth) {
                //月份不同
                interval += 1
                if (interval % 3 == 0) {
                    val month = this[index].date.substring(4, 6)
                    dates.add(month)
                } else {
                    dates.add("")
                }
            } else {
                dates.add("")
            }
        }
        // The labels come back in reverse row order. In the example above they become
        // "","01","","","04".
        return dates.reversed()
    }

    override fun onCleared() {
        // dispose, unlike the clear in refreshStockId, ends both subscriptions for good as the
        // ViewModel goes away.
        disposable.dispose()
        super.onCleared()
    }
}
