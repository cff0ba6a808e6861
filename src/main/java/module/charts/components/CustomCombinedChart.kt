package module.charts.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.LimitLine
import module.charts.listener.NestedScrollChartTouchListener

/**
 * The combined (candle, line and bar) chart of the K-chart screens.
 */
open class CustomCombinedChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CombinedChart(context, attrs, defStyleAttr) {
    private var isForceLockParent = false

    /** Settings shared by the K charts; charts that need others override it. */
    open fun initChart() {
        description.isEnabled = false
        legend.isEnabled = false
        isDoubleTapToZoomEnabled = false
        onTouchListener = NestedScrollChartTouchListener(this, viewPortHandler.matrixTouch, 3f)
    }

    /**
     * Replaces the x axis limit lines with one at the first day of every [gap]-th month in
     * [totalDates] ("yyyyMMdd", one per chart x), labelled "yyyy/MM" and moved by [yOffset].
     */
    open fun setXAxisLimitLines(totalDates: List<String>?, gap: Int, yOffset: Float = 0f) {
        xAxis.removeAllLimitLines()
        var monthCount = 0
        totalDates?.forEachIndexed { index, date ->
            if (index > 0 && date.substring(0, 6) == totalDates[index - 1].substring(0, 6)) return@forEachIndexed
            if (monthCount++ % gap != 0) return@forEachIndexed
            xAxis.addLimitLine(LimitLine(index.toFloat(), "${date.substring(0, 4)}/${date.substring(4, 6)}").apply {
                this.yOffset = yOffset
                lineColor = xAxis.gridColor
                textColor = xAxis.textColor
            })
        }
    }

    /** While set, the parent may not take this chart's touches (e.g. while a long press highlights). */
    fun setForceLockParent(isForceLockParent: Boolean) {
        this.isForceLockParent = isForceLockParent
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isForceLockParent) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}
