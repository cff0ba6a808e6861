/*
 * Loads the alerts and the alert limit in parallel, resolves each distinct stock id to a name, and
 * publishes one PriceMonitorsViewState through LiveData on the main thread. setActive and delete
 * run their use-case call and then refresh whether it succeeded or failed; on failure they first
 * publish an error message. All subscriptions share one CompositeDisposable, which is disposed in
 * onCleared.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitors

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.pricemonitor.PriceMonitor
import module.usecase.pricemonitor.PriceMonitorUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase

/** One alert row: the alert and its stock's name. */
data class PriceMonitorItem(val monitor: PriceMonitor, val stockName: String)

/**
 * isLoading starts true, so the first observer shows the loading overlay before any refresh
 * completes.
 */
data class PriceMonitorsViewState(
    val isLoading: Boolean = true,
    val items: List<PriceMonitorItem> = emptyList(),
    /** null: no limit */
    val limit: Int? = null,
    val errorMessage: String? = null
)

/** The member's alerts, with on/off and delete. */
class PriceMonitorsViewModel(
    private val priceMonitorUseCase: PriceMonitorUseCase,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * Starts with a non-null value, which the non-null assertions below depend on.
     */
    private val _state = MutableLiveData(PriceMonitorsViewState())
    val state: LiveData<PriceMonitorsViewState> get() = _state

    fun refresh() {
        // Keeps the current items on screen during a reload and clears any earlier error.
        _state.value = _state.value!!.copy(isLoading = true, errorMessage = null)
        // Zip needs both calls to succeed; if either fails, the whole load goes to onError.
        Singles.zip(priceMonitorUseCase.getPriceMonitors(), priceMonitorUseCase.getPriceMonitorLimit())
            .flatMap { (monitors, limit) ->
                stockNameMappingUseCase.mapNameNotNull(monitors.map { it.stockId }.distinct()).map { names ->
                    val nameOf = names.associate { it.id to it.name }
                    // A stock with no mapped name gets an empty name, and a null limit count means
                    // no limit.
                    PriceMonitorsViewState(false, monitors.map { PriceMonitorItem(it, nameOf[it.stockId].orEmpty()) }, limit.count)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { _state.value = it },
                onError = { _state.value = _state.value!!.copy(isLoading = false, errorMessage = it.message ?: "載入資料錯誤") }
            )
            .addTo(disposables)
    }

    fun setActive(conditionId: Long, isActive: Boolean) = change(priceMonitorUseCase.setActive(conditionId, isActive))

    fun delete(conditionId: Long) = change(priceMonitorUseCase.delete(conditionId))

    /**
     * On failure, errorMessage is set and refresh then clears it in the same main-thread pass.
     * Because LiveData delivers each set value at once, the fragment still sees the error exactly
     * once.
     */
    private fun change(completable: Completable) {
        completable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = ::refresh,
                onError = {
                    _state.value = _state.value!!.copy(errorMessage = it.message ?: "設定失敗，請稍後再試")
                    refresh()
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
