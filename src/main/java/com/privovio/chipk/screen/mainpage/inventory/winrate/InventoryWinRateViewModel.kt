/*
 * Loads the asset lots, groups them by stock id, asks for the win rates of those ids in one call,
 * and merges both into one item per stock, all on the io scheduler. The result is sorted by the
 * current strategy before it is stored, and a header click re-sorts the stored list without
 * loading again. Broker reads live in their own CompositeDisposable, so a refresh never cancels
 * them. Every write copies currentState on the main thread.
 */
package com.privovio.chipk.screen.mainpage.inventory.winrate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import module.WorkingState
import module.usecase.inventory.InventoryAssetUseCase
import module.usecase.inventory.InventoryEncryption
import module.usecase.inventory.WinRateStatsUseCase

/** The win-rate page: each held stock's profit (its lots summed) beside its win rate. */
class InventoryWinRateViewModel(
    private val inventoryAssetUseCase: InventoryAssetUseCase,
    private val winRateStatsUseCase: WinRateStatsUseCase,
    private val inventoryEncryption: InventoryEncryption
) : ViewModel() {

    private val _state = MutableLiveData(InventoryWinRateViewState())
    val state: LiveData<InventoryWinRateViewState>
        get() = _state
    /**
     * Never null, because _state starts with a default and only ever receives copies.
     */
    private val currentState: InventoryWinRateViewState
        get() = _state.value!!

    private val disposables = CompositeDisposable()
    private val brokerDisposables = CompositeDisposable()

    /** Offers the change of broker once the imported brokers are read. */
    fun refreshCurrentInventory() {
        // Only a success shows the offer; a failed read is ignored and leaves showChangeBroker as
        // it was.
        inventoryEncryption.getCurrentInventoryAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _state.value = currentState.copy(showChangeBroker = true) }, {})
            .addTo(brokerDisposables)
    }

    fun setNotShowChangeBrokerDialog() {
        _state.value = currentState.copy(showChangeBroker = false)
    }

    /**
     * On failure the earlier content stays and only workingState turns to Error.
     */
    fun refresh() {
        // Drops any earlier load, so its late result cannot overwrite the newer one.
        disposables.clear()
        inventoryAssetUseCase.getAssetStocks()
            .flatMap { stocks ->
                val byStock = stocks.groupBy { it.stockId }
                // The ids come from the grouping, so each one is asked for once, and a stock
                // missing from the returned map gets NaN. Profit sums every lot and the name comes
                // from the first lot, so lots of 300 and -100 give 200.
                winRateStatsUseCase.getWinRates(byStock.keys.toList()).map { winRates ->
                    byStock.map { (stockId, lots) ->
                        InventoryWinRateItem(stockId, lots.first().stockName, lots.sumOf { it.profit }, winRates[stockId] ?: Double.NaN)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _state.value = currentState.copy(workingState = WorkingState.Loading) }
            .subscribe({ items ->
                _state.value = currentState.copy(
                    workingState = WorkingState.Finished,
                    content = items.sortedWith(currentState.inventoryWinRateSortStrategy)
                )
            }, { _state.value = currentState.copy(workingState = WorkingState.Error(it)) })
            .addTo(disposables)
    }

    /**
     * Works on the stored list, so a click during loading sorts the old content, and the new load
     * is then sorted by the strategy set here.
     */
    fun clickHeader(header: InventoryWinRateHeader) {
        val strategy = header.getNextStrategy(currentState.inventoryWinRateSortStrategy)
        _state.value = currentState.copy(inventoryWinRateSortStrategy = strategy, content = currentState.content.sortedWith(strategy))
    }

    /**
     * Disposes both containers, which cancels any load or broker read still in flight.
     */
    override fun onCleared() {
        disposables.dispose()
        brokerDisposables.dispose()
    }
}
