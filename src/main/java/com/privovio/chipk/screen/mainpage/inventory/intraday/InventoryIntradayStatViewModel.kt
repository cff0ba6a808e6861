/*
 * Loads the current holdings and their net shares, builds IntradayStat rows and a daily-income bar
 * chart, and publishes them through a BehaviorProcessor that the view reads as state. refresh
 * rebuilds everything. resume and pause start and stop a tick stream that rewrites row prices and
 * keeps the chart as it is. Results from the async streams are observed on the main thread. Rows
 * are always sorted by the current strategy before they are published.
 */
package com.privovio.chipk.screen.mainpage.inventory.intraday

import androidx.lifecycle.ViewModel
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.privovio.chipk.model.EntryExtraData
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import module.TimeUtils
import module.chipk.ColorCollection
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.inventory.HoldingType
import module.usecase.inventory.InventoryEncryption
import module.usecase.inventory.InventoryListUseCase
import module.usecase.inventory.RecentPriceChanged
import module.usecase.inventory.RecentPriceChangedUseCase
import module.usecase.inventory.ShareHoldingState
import module.usecase.stockprofile.StockProfile

/**
 * The intraday stats page: today's gain or loss on each held stock (net shares times the price
 * change, live while resumed) and the same sum over the recent days for the chart.
 */
class InventoryIntradayStatViewModel(
    private val inventoryListUseCase: InventoryListUseCase,
    private val instantTickUseCase: InstantTickUseCase,
    private val recentPriceChangedUseCase: RecentPriceChangedUseCase,
    private val inventoryEncryption: InventoryEncryption
) : ViewModel() {

    /**
     * Starts with a default state, so the processor always has a value for the !! in currentState.
     */
    private val processor = BehaviorProcessor.createDefault(InventoryIntradayStatViewState())
    /**
     * A view that falls behind gets only the newest state; each state is complete, so skipped ones
     * are not needed.
     */
    val state: Flowable<InventoryIntradayStatViewState> = processor.onBackpressureLatest()
    /**
     * Every change goes through this property, and each write emits the whole state to the view.
     */
    private var currentState: InventoryIntradayStatViewState
        get() = processor.value!!
        set(value) = processor.onNext(value)

    /**
     * Cleared by each refresh, so an older load cannot publish over a newer one.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that a refresh does not cancel a pending broker check.
     */
    private val brokerDisposables = CompositeDisposable()
    /**
     * Held on its own so pause can stop ticks without touching a load in flight.
     */
    private var tickDisposable: Disposable? = null
    /**
     * Lets a refresh that finishes while paused skip starting ticks.
     */
    private var isResumed = false

    /**
     * Any successful result raises the change-broker dialog flag, whatever inventory it returns; a
     * failure leaves the state as it is.
     */
    fun refreshCurrentInventory() {
        inventoryEncryption.getCurrentInventoryAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ currentState = currentState.copy(isShowChangeBrokerDialog = true) }, {})
            .addTo(brokerDisposables)
    }

    fun setNotShowChangeBrokerDialog() {
        currentState = currentState.copy(isShowChangeBrokerDialog = false)
    }

    /**
     * Runs in order: zip the profiles and holdings into rows, fetch the recent daily changes for
     * those ids, build the chart, then publish. A failure at any step publishes an empty list, a
     * NaN total and an empty chart.
     */
    fun refresh() {
        disposables.clear()
        Single.zip(
            inventoryListUseCase.getInventoryStocks(),
            inventoryListUseCase.getShareHoldingStates(),
            BiFunction<List<StockProfile>, List<ShareHoldingState>, List<IntradayStat>> { profiles, holdings ->
                val shares = holdings.groupBy { it.stockId }.mapValues { (_, states) -> states.sumOf { it.count * it.holdingType.sign() } }
                // Rows follow the profiles, so a holding with no profile is not shown, and a
                // profile with no holding gets 0 shares. Prices start from the profile until ticks
                // replace them.
                profiles.map { IntradayStat(it.stockId, it.stockName, shares[it.stockId] ?: 0, it.closePrice, it.priceChanged, it.priceChangedPercentage) }
            })
            .flatMap { stats ->
                recentPriceChangedUseCase.getRecentPriceChanged(stats.map { it.stockId }, CHART_DAYS)
                    .map { stats to chartData(stats, it) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { currentState = currentState.copy(isRefreshing = true) }
            .doFinally { currentState = currentState.copy(isRefreshing = false) }
            .subscribe({ (stats, chart) ->
                setStats(stats, chart)
                // Ticks start only after the rows exist, because subscribeTicks reads stock ids
                // from the current state; while paused they wait for resume.
                if (isResumed) subscribeTicks()
            }, { setStats(emptyList(), CombinedData()) })
            .addTo(disposables)
    }

    /**
     * A resume before the first refresh completes finds no ids and starts nothing; that refresh
     * then starts the ticks itself.
     */
    fun resume() {
        isResumed = true
        subscribeTicks()
    }

    /**
     * Only the ticks stop; a refresh in flight still completes and publishes.
     */
    fun pause() {
        isResumed = false
        tickDisposable?.dispose()
    }

    /**
     * Sorts the current rows at once instead of waiting for the next tick or refresh.
     */
    fun clickHeader(header: Header) {
        val strategy = header.getNextStrategy(currentState.sortStrategy)
        currentState = currentState.copy(sortStrategy = strategy, intradayStats = currentState.intradayStats.sortedWith(strategy))
    }

    private fun subscribeTicks() {
        // Any earlier stream is dropped first, so at most one tick stream runs; with no holdings
        // nothing is subscribed.
        tickDisposable?.dispose()
        val stockIds = currentState.intradayStats.map { it.stockId }
        if (stockIds.isEmpty()) return
        // The id list is fixed at this point, so newly held stocks get ticks only after a later
        // call restarts the stream.
        tickDisposable = instantTickUseCase(stockIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ticks ->
                val byId = ticks.filter { !it.closePrice.isNaN() }.associateBy { it.stockId }
                // The chart is passed through unchanged; ticks only move today's rows and the
                // income total.
                setStats(currentState.intradayStats.map { stat ->
                    byId[stat.stockId]?.let { stat.copy(price = it.closePrice, priceChanged = it.priceChanged, priceChangedPercentage = it.priceChangedPercentage) } ?: stat
                }, currentState.chartData)
            }, {})
    }

    /**
     * With no rows the total is NaN, not 0. Otherwise it is a plain sum, so a single NaN income
     * makes the total NaN.
     */
    private fun setStats(stats: List<IntradayStat>, chart: CombinedData) {
        currentState = currentState.copy(
            intradayStats = stats.sortedWith(currentState.sortStrategy),
            intradayIncome = if (stats.isEmpty()) Double.NaN else stats.sumOf { it.income },
            chartData = chart
        )
    }

    /** One bar a day: the day's price changes times today's net shares, summed over the stocks. */
    private fun chartData(stats: List<IntradayStat>, changes: List<RecentPriceChanged>): CombinedData {
        // Today's net shares are applied to every past day, so each bar shows what the current
        // holding would have made on that day.
        val shares = stats.associate { it.stockId to it.shares }
        // Days are sorted by date key and numbered from 0, and each bar carries its day's time in
        // millis as extra data. Changes for stocks not held count as 0. Example: with 1000 and
        // -500 shares and day changes of +2 and +1, the bar is 1000*2 + (-500)*1 = 1500.
        val entries = changes.groupBy { it.date }.toSortedMap().entries.mapIndexed { index, (date, dayChanges) ->
            BarEntry(index.toFloat(), dayChanges.sumOf { (shares[it.stockId] ?: 0) * it.priceChanged }.toFloat()).apply {
                data = EntryExtraData(TimeUtils.getDtnoTime(date).timeInMillis)
            }
        }
        // When no days come back, the result is an empty chart, not a chart with an empty data
        // set.
        if (entries.isEmpty()) return CombinedData()
        val dataSet = BarDataSet(entries, "每日損益(元)").apply {
            // Colours are set bar by bar, and a zero bar takes the rise colour.
            setColors(entries.map { if (it.y >= 0) ColorCollection.PRICE_GO_UP else ColorCollection.PRICE_GO_DOWN })
            setDrawValues(false)
        }
        return CombinedData().apply { setData(BarData(dataSet)) }
    }

    /**
     * Long holdings add shares, short selling subtracts them, and an unknown type adds nothing.
     */
    private fun HoldingType.sign() = when (this) {
        HoldingType.Spot, HoldingType.MarginTrading, HoldingType.Esb -> 1
        HoldingType.ShortSelling -> -1
        HoldingType.Unknown -> 0
    }

    /**
     * All three holders are disposed, so no stream writes to the processor once the model is
     * cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        brokerDisposables.dispose()
        tickDisposable?.dispose()
    }

    companion object {
        /**
         * Passed to getRecentPriceChanged as the chart's span; fewer bars appear when fewer dates
         * come back.
         */
        private const val CHART_DAYS = 20
    }
}
