/*
 * Holds the alert being edited and runs its save. setPriceMonitor hands the inputs to
 * SetPriceMonitorConditionAction, whose Rx pieces below call back onSaving on subscription, save
 * with the resolved price, or onFailed. save writes to the monitor service and ends with a Saved
 * event; failures end as LimitReached or Failed events. isSaving keeps a second save from starting
 * while one runs.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitorsetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.event.Event
import module.usecase.pricemonitor.PriceMonitorUseCase
import module.usecase.stockprofile.StockProfile
import module.usecase.stockprofile.StockProfileUseCase

/** Alert when the price rises to, or falls to, the monitor price. */
enum class PriceMonitorCondition(val isAbove: Boolean, val title: String) {
    /**
     * isAbove is the direction value sent to the service.
     */
    PriceAbove(true, "股價漲至"),
    PriceBelow(false, "股價跌至")
}

sealed class PriceMonitorSettingEvent {
    object Saved : PriceMonitorSettingEvent()
    object LimitReached : PriceMonitorSettingEvent()
    data class Failed(val message: String) : PriceMonitorSettingEvent()
}

data class PriceMonitorSettingViewState(
    val stockId: String = "",
    val stockName: String = "",
    val monitorPrice: Double = Double.NaN,
    val isSaving: Boolean = false,
    val event: Event<PriceMonitorSettingEvent>? = null
)

/** The alert being set: its stock and price; saving it asks the monitor service. */
class PriceMonitorSettingViewModel(
    val stockProfileUseCase: StockProfileUseCase,
    private val priceMonitorUseCase: PriceMonitorUseCase
) : ViewModel() {
    private val disposables = CompositeDisposable()
    private val _state = MutableLiveData(PriceMonitorSettingViewState())
    val state: LiveData<PriceMonitorSettingViewState> get() = _state
    /**
     * _state starts with a value and only copies are ever set, so this never throws.
     */
    private val current get() = _state.value!!

    /**
     * Picks the stock and starting price; the form fills its price field from this whenever the
     * stock changes.
     */
    fun setPriceMonitorCondition(stockId: String, stockName: String, monitorPrice: Double) {
        _state.value = current.copy(stockId = stockId, stockName = stockName, monitorPrice = monitorPrice)
    }

    /** Sets an alert; a price that is not a number is replaced by the stock's last price. */
    fun setPriceMonitor(monitorPrice: Double, condition: PriceMonitorCondition, conditionId: Long = 0) {
        // Ignored when there is no stock or a save is already running, so repeated taps send one
        // request.
        if (current.stockId.isEmpty() || current.isSaving) return
        SetPriceMonitorConditionAction(this, monitorPrice, current.stockId, conditionId, current.stockName, condition)
            .invoke()
            .addTo(disposables)
    }

    internal fun onSaving() {
        _state.value = current.copy(isSaving = true)
    }

    internal fun onFailed(throwable: Throwable) {
        // The limit exception becomes LimitReached, so the form can offer an upgrade; any other
        // error becomes Failed, with the error's message or a fallback text. isSaving is cleared
        // either way.
        val event = if (throwable is PriceMonitorUseCase.LimitReachedException) PriceMonitorSettingEvent.LimitReached
        else PriceMonitorSettingEvent.Failed(throwable.message ?: "設定失敗，請稍後再試")
        _state.value = current.copy(isSaving = false, event = Event(event))
    }

    /**
     * On completion, monitorPrice becomes the price actually saved, and a Saved event is attached.
     */
    internal fun save(stockId: String, conditionId: Long, condition: PriceMonitorCondition, price: Double) {
        priceMonitorUseCase.setPriceMonitor(stockId, conditionId, condition.isAbove, price)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = { _state.value = current.copy(isSaving = false, monitorPrice = price, event = Event(PriceMonitorSettingEvent.Saved)) },
                onError = ::onFailed
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

/** The stock's last price, from its profile. */
internal object SetPriceMonitorConditionPriceMapper : Function<List<StockProfile>, Double> {
    /**
     * first() throws NoSuchElementException on an empty list; only the first profile's close price
     * is used.
     */
    override fun apply(profiles: List<StockProfile>): Double = profiles.first().closePrice
}

internal class SetPriceMonitorConditionOnSubscribe(private val viewModel: PriceMonitorSettingViewModel) : Consumer<Disposable> {
    /**
     * Runs when the request is subscribed, so the form disables saving before any result arrives.
     */
    override fun accept(disposable: Disposable) = viewModel.onSaving()
}

internal class SetPriceMonitorConditionOnError(private val viewModel: PriceMonitorSettingViewModel) : (Throwable) -> Unit {
    /**
     * Passes every error to onFailed.
     */
    override fun invoke(throwable: Throwable) = viewModel.onFailed(throwable)
}

/** Saves the alert at the price found; [monitorPrice] is the one asked for, which may have been no number. */
internal class SetPriceMonitorConditionOnSuccess(
    private val priceMonitorSettingViewModel: PriceMonitorSettingViewModel,
    private val stockId: String,
    private val conditionId: Long,
    private val priceMonitorCondition: PriceMonitorCondition,
    private val stockName: String,
    private val monitorPrice: Double
) : (Double) -> Unit {
    /**
     * Saves with the price that came through, for example 101.5 taken from the profile when the
     * request held NaN.
     */
    override fun invoke(price: Double) = priceMonitorSettingViewModel.save(stockId, conditionId, priceMonitorCondition, price)
}
