package module.charts.structures

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the chart screens' view models: keeps the highlight state and the Rx subscriptions,
 * which end with the view model.
 */
abstract class ChartViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    private val _chartState = MutableLiveData(ChartViewState())

    val chartState: LiveData<ChartViewState>
        get() = _chartState

    private val currentChartState: ChartViewState
        get() = _chartState.value!!

    protected fun rxLaunch(block: () -> Disposable) {
        disposables.add(block())
    }

    open fun setHighlightingXY(highlightingX: Float?, highlightingY: Float?) {
        _chartState.value = currentChartState.copy(highlightingX = highlightingX, highlightingY = highlightingY)
    }

    fun setHighlighting(isHighlighting: Boolean) {
        _chartState.value = currentChartState.copy(isHighlighting = isHighlighting)
    }

    /** A long press also turns highlighting on; ending it leaves highlighting as it is. */
    fun setLongPressing(isLongPressing: Boolean) {
        _chartState.value = currentChartState.copy(
            isLongPressing = isLongPressing,
            isHighlighting = isLongPressing || currentChartState.isHighlighting
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
