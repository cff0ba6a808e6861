/*
 * Sets up a horizontal bar chart with scaling turned off and highlighting by tap and drag turned
 * on. The x-axis labels and the left axis are hidden. The right axis is anchored at zero and draws
 * no line, grid or labels; it only reserves a fixed 30-unit width, the same width the main chart's
 * right axis uses.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.privovio.chipk.R
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter

class KSplitPriceChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalBarChart(context, attrs, defStyleAttr) {

    /**
     * Unlike KSplitMainChart, this is not an override, so nothing shown calls it; its settings
     * apply only once a caller invokes it.
     */
    fun initChart() {
        // setup
        minOffset = 3f
        setExtraLeftOffset(0f)
        setDrawGridBackground(false)
        setVisibleXRange(30f, Float.MAX_VALUE)
        setDrawBorders(false)
        setNoDataText(context.getString(R.string.no_chart_data))
        setNoDataTextColor(ContextCompat.getColor(context, R.color.no_chart_data))
        description.isEnabled = false
        legend.isEnabled = false
        setScaleEnabled(false)
        isHighlightPerTapEnabled = true
        isHighlightPerDragEnabled = true
        isDoubleTapToZoomEnabled = false
        setAutoScaleMinMaxEnabled(false)
        // This passes the same matrix and 3f argument that the main chart gives its own touch
        // listener.
        onTouchListener = SplitChartTouchListener(this, viewPortHandler.matrixTouch, 3f)

        with(xAxis) {
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setDrawLabels(false)
            position = XAxis.XAxisPosition.BOTTOM_INSIDE
            setDrawLimitLinesBehindData(true)

            // disable entry label
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return EMPTY_STRING
                }
            }
        }

        axisLeft.isEnabled = false

        with(axisRight) {
            // Bars grow from zero rather than from the smallest data value, because auto-scaling
            // is off.
            axisMinimum = 0f
            minWidth = 30f
            maxWidth = 30f
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setDrawLabels(false)
            textSize = 10f
            // With labels hidden, asking for zero labels keeps the axis from working out label
            // positions it would never draw.
            labelCount = 0
            setDrawLimitLinesBehindData(true)
        }
    }

    companion object {
        private const val EMPTY_STRING = ""
    }
}
