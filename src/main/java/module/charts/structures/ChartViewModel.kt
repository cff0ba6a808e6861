package module.charts.structures

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privovio.chipk.model.rx.RxViewModel

/**
 * Base of the chart screens' view models: keeps the chart's highlight state.
 */
abstract class ChartViewModel : RxViewModel() {
    private val _chartState = MutableLiveData(ChartViewState())

    val chartState: LiveData<ChartViewState>
        get() = _chartState

    private val currentChartState: ChartViewState
        get() = _chartState.value!!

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
}
