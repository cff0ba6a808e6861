package module.charts

import android.view.MotionEvent
import android.widget.TextView
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.YAxis

/** x of the entry nearest to the touch, or null when the chart has nothing to highlight there. */
fun getXByTouchPoint(chart: BarLineChartBase<*>, me: MotionEvent): Float? =
    chart.getHighlightByTouchPoint(me.x, me.y)?.x

/** y of the entry nearest to the touch, or null when the chart has nothing to highlight there. */
fun getYByTouchPoint(chart: BarLineChartBase<*>, me: MotionEvent): Float? =
    chart.getHighlightByTouchPoint(me.x, me.y)?.y

/**
 * Centres [label] (a sibling of this chart) over the chart x value [x], kept within the chart's
 * left and right edges.
 */
fun BarLineChartBase<*>.updateDateLabelPosition(x: Float, label: TextView) {
    val pixelX = getPixelForValues(x, 0f, YAxis.AxisDependency.LEFT).x.toFloat()
    val labelWidth = label.paint.measureText(label.text.toString()) + label.paddingStart + label.paddingEnd
    val start = this.x + pixelX - labelWidth / 2
    label.x = maxOf(this.x, minOf(start, this.x + width - labelWidth))
}
