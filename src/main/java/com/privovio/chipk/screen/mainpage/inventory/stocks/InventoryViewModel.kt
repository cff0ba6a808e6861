/*
 * Loads the holdings once per refresh, turns each profile into an InventoryStock and keeps that
 * list in stocks, the single source from which publish builds the sorted view state. On the
 * realtime page a live-tick stream then replaces each stock's price fields as ticks arrive, while
 * the after-hours page keeps closing prices and marks items so that they show main-force levels.
 * resume and pause gate the ticks, and a change of page type reloads. Every state write goes
 * through _state.value as a copy of currentState.
 */
package com.privovio.chipk.screen.mainpage.inventory.stocks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewState
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryPageType
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.SortStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.WorkingState
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.inventory.InventoryEncryption
import module.usecase.inventory.InventoryListUseCase
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The holdings page's ViewModel, as InventoryViewModelDefinition builds it: the shown broker's
 * holdings (all brokers when none is chosen) in the shared order, priced by live ticks on the
 * realtime page while resumed.
 */
class InventoryViewModel(
    private val instantTickUseCase: InstantTickUseCase
) : ViewModel(), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, unlike instantTickUseCase, which comes through the
     * constructor.
     */
    private val inventoryListUseCase: InventoryListUseCase by inject()
    private val inventoryEncryption: InventoryEncryption by inject()

    private val _state = MutableLiveData(InventoryViewState())
    val state: LiveData<InventoryViewState> = _state
    /**
     * Never null, because _state starts with a default state and is only ever set to copies of it.
     */
    private val currentState: InventoryViewState
        get() = _state.value!!

    /**
     * Holds the load and the tick stream. Both refresh and pause clear it, so at most one load and
     * one tick stream are alive at a time.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept apart so that clearing loads on pause or refresh does not cancel a pending broker read.
     */
    private val brokerDisposables = CompositeDisposable()
    /**
     * Checked when a load succeeds, so a refresh made while paused, such as one from a page
     * change, starts no ticks.
     */
    private var isResume = false
    /**
     * The holdings in load order. publish sorts a copy into the state, so NONE can fall back to
     * this order.
     */
    private var stocks: List<InventoryStock> = emptyList()

    fun refreshCurrentInventory() {
        inventoryEncryption.getCurrentInventoryAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Any successful read asks the page to show the broker dialog, whatever the read
                // holds; a failed read hides it.
                _state.value = currentState.copy(isShowChangeBrokerDialog = true)
            }, {
                _state.value = currentState.copy(isShowChangeBrokerDialog = false)
            }).addTo(brokerDisposables)
    }

    fun setNotShowChangeBrokerDialog() {
        _state.value = currentState.copy(isShowChangeBrokerDialog = false)
    }

    fun refresh() {
        // Cancels the previous load and any tick stream before starting again, so late results
        // from the old page cannot overwrite stocks.
        disposables.clear()
        // The page type is captured when refresh starts, and the mapping and the tick decision use
        // this value.
        val isRealtime = currentState.inventorySharedViewState.pageType == InventoryPageType.REALTIME
        inventoryListUseCase.getInventoryStocks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _state.value = currentState.copy(workingState = WorkingState.Loading) }
            .doFinally { _state.value = currentState.copy(workingState = WorkingState.Finished) }
            .subscribeBy(onSuccess = { profiles ->
                stocks = profiles.map {
                    // isAfterHours is true exactly when the page was not realtime at load time.
                    // Prices start at the close on both pages.
                    InventoryStock(
                        it.stockId, it.stockName, it.closePrice, it.priceChanged, it.priceChangedPercentage,
                        it.oneDayMainForce, it.fiveDayMainForce, it.twentyDayMainForce, !isRealtime
                    )
                }
                publish(InventoryStockListState.NORMAL)
                if (isRealtime && isResume) startTicks()
            }, onError = {
                publish(InventoryStockListState.LOADING_ERROR)
            }).addTo(disposables)
    }

    /**
     * Resuming always reloads, which on the realtime page also restarts ticks once the load
     * succeeds.
     */
    fun resume() {
        isResume = true
        refresh()
    }

    /**
     * Clearing drops any load in progress and the tick stream, while stocks and the published
     * state stay as they were.
     */
    fun pause() {
        isResume = false
        disposables.clear()
    }

    /**
     * A new sort order takes effect at once, because publish re-sorts the held stocks and keeps
     * the current list state. Only a change of page type reloads, since the two pages differ in
     * pricing and in isAfterHours.
     */
    fun setInventorySharedViewState(inventorySharedViewState: InventorySharedViewState) {
        val isPageChanged = currentState.inventorySharedViewState.pageType != inventorySharedViewState.pageType
        _state.value = currentState.copy(inventorySharedViewState = inventorySharedViewState)
        publish(currentState.inventoryStockListState)
        if (isPageChanged) refresh()
    }

    /**
     * Ticks are asked for the ids as loaded. Each emission patches the price fields of the stocks
     * it covers and leaves the others alone, and when a batch holds several ticks for one id, the
     * first one found wins.
     */
    private fun startTicks() {
        instantTickUseCase(stocks.map { it.stockId })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { ticks ->
                stocks = stocks.map { stock ->
                    ticks.find { it.stockId == stock.stockId }
                        ?.let { stock.copy(price = it.closePrice, priceChanged = it.priceChanged, priceChangedPercentage = it.priceChangedPercentage) }
                        ?: stock
                }
                publish(InventoryStockListState.NORMAL)
            }).addTo(disposables)
    }

    /**
     * Builds a new sorted list on every call, so the stocks field itself is never reordered.
     */
    private fun publish(listState: InventoryStockListState) {
        val comparator = comparatorOf(currentState.inventorySharedViewState.sortStrategy)
        _state.value = currentState.copy(
            inventoryStocks = comparator?.let { stocks.sortedWith(it) } ?: stocks,
            inventoryStockListState = listState
        )
    }

    override fun onCleared() {
        disposables.dispose()
        brokerDisposables.dispose()
        super.onCleared()
    }

    /**
     * Because byPrice compares the isNaN flag before the direction is applied, a descending sort
     * of 3.0, NaN, 1.0 gives 3.0, 1.0, NaN.
     */
    private companion object {
        /** Prices not known yet go last either way; NONE keeps the holdings' own order. */
        fun byPrice(descending: Boolean, selector: (InventoryStock) -> Double): Comparator<InventoryStock> =
            compareBy<InventoryStock> { selector(it).isNaN() }
                .then(if (descending) compareByDescending(selector) else compareBy(selector))

        /**
         * Returns null for NONE so that publish keeps the load order. Stock ids compare as
         * strings, so "10" sorts before "9".
         */
        fun comparatorOf(sortStrategy: SortStrategy): Comparator<InventoryStock>? = when (sortStrategy) {
            SortStrategy.NONE -> null
            SortStrategy.STOCK_ID_INCREASE -> compareBy { it.stockId }
            SortStrategy.STOCK_ID_DECREASE -> compareByDescending { it.stockId }
            SortStrategy.PRICE_INCREASE -> byPrice(false) { it.price }
            SortStrategy.PRICE_DECREASE -> byPrice(true) { it.price }
            SortStrategy.PRICE_CHANGED_PERCENTAGE_INCREASE -> byPrice(false) { it.priceChangedPercentage }
            SortStrategy.PRICE_CHANGED_PERCENTAGE_DECREASE -> byPrice(true) { it.priceChangedPercentage }
            // Main-force levels are plain Ints, so only the price orders need the NaN handling.
            SortStrategy.ONE_DAY_MAIN_FORCE_INCREASE -> compareBy { it.oneDayMainForce }
            SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE -> compareByDescending { it.oneDayMainForce }
            SortStrategy.FIVE_DAY_MAIN_FORCE_INCREASE -> compareBy { it.fiveDayMainForce }
            SortStrategy.FIVE_DAY_MAIN_FORCE_DECREASE -> compareByDescending { it.fiveDayMainForce }
            SortStrategy.TWENTY_DAY_MAIN_FORCE_INCREASE -> compareBy { it.twentyDayMainForce }
            SortStrategy.TWENTY_DAY_MAIN_FORCE_DECREASE -> compareByDescending { it.twentyDayMainForce }
        }
    }
}
