/*
 * Sets up a combined chart with no x-axis labels and a styled right axis. initChart puts in custom
 * axes and renderers, turns off vertical scaling and highlighting, and gives the right axis fixed
 * width and grid lines. setXAxisLimitLines then replaces the x limit lines with five date-labelled
 * vertical lines, spread evenly over the currently visible x range.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.privovio.chipk.R
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import module.charts.components.CustomCombinedChart
import module.charts.components.CustomXAxis
import module.charts.components.CustomYAxis
import module.charts.components.LimitLineLabelOutYAxisRenderer
import module.charts.getColor
import module.charts.listener.NestedScrollChartTouchListener
import module.charts.renderer.CustomCombinedChartRenderer
import com.github.mikephil.charting.renderer.XAxisRenderer

class KSplitMainChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomCombinedChart(context, attrs, defStyleAttr) {

    override fun initChart() {
        // setup
        minOffset = 3f
        setExtraLeftOffset(0f)
        // The minimum visible range is 30 x-units, so zooming in cannot show fewer than 30
        // entries, and zooming out has no limit.
        setVisibleXRange(30f, Float.MAX_VALUE)
        setDrawGridBackground(false)
        setDrawBorders(false)
        setNoDataText(context.getString(R.string.no_chart_data))
        setNoDataTextColor(ContextCompat.getColor(context, R.color.no_chart_data))
        description.isEnabled = false
        legend.isEnabled = false
        isScaleYEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
        isDoubleTapToZoomEnabled = false
        setAutoScaleMinMaxEnabled(true)
        onTouchListener = NestedScrollChartTouchListener(this, viewPortHandler.matrixTouch, 3f)

        // The axes must be replaced before the renderers below are built, because each renderer is
        // given an axis instance. Built earlier, they would draw the old axes instead of these.
        mXAxis = CustomXAxis()
        mAxisLeft = CustomYAxis(YAxis.AxisDependency.LEFT)
        mAxisRight = CustomYAxis(YAxis.AxisDependency.RIGHT)

        mRenderer = CustomCombinedChartRenderer(this, mAnimator, mViewPortHandler)
        mXAxisRenderer = XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mAxisRendererLeft = LimitLineLabelOutYAxisRenderer(
            mViewPortHandler,
            mAxisLeft,
            mLeftAxisTransformer
        )
        mAxisRendererRight = LimitLineLabelOutYAxisRenderer(
            mViewPortHandler,
            mAxisRight,
            mRightAxisTransformer
        )

        with(xAxis) {
            position = XAxis.XAxisPosition.BOTTOM_INSIDE
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setDrawLabels(false)

            // This adds half of 0.7 x-units of padding before the first entry and after the last
            // one.
            spaceMin = 0.7f / 2
            spaceMax = 0.7f / 2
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
            minWidth = 30f
            maxWidth = 30f
            spaceBottom = 15f
            // hide axis line, keep grid lines
            setDrawAxisLine(false)
            setDrawGridLines(true)
            gridColor = ContextCompat.getColor(context, R.color.color_3c3c3c)
            textColor = ContextCompat.getColor(context, R.color.color_ffffff)
            textSize = 10f
            setDrawLimitLinesBehindData(true)
        }
    }

    override fun setXAxisLimitLines(totalDates: List<String>?, gap: Int, yOffset: Float) {
        super.setXAxisLimitLines(totalDates, gap, yOffset)

        // For example, if the visible x range runs from 10 to 50, then diff is 10 and the lines
        // fall at 10, 20, 30, 40 and 50. toInt truncates fractional positions.
        val diff = (highestVisibleX - lowestVisibleX) / 4
        val list = mutableListOf<Int>()
        for (i in 0..4) {
            // The last line uses highestVisibleX directly instead of lowestVisibleX + 4 * diff, so
            // it sits exactly on the right edge.
            if (i == 4) {
                list.add(highestVisibleX.toInt())
            } else {
                list.add((lowestVisibleX + (i * diff)).toInt())
            }
        }
        // This clears every x limit line, including any the superclass call above has just added,
        // so only the five built here remain.
        xAxis.removeAllLimitLines()
        list.forEachIndexed { index, x ->
            // 將 x 基準點轉成 Float
            val xFloat = x.toFloat()
            // totalDates must be non-null, must have an entry at every index in list, and each
            // entry must be at least 8 characters long. Otherwise this throws. Characters 4–5 and
            // 6–7 are joined with a slash.
            val actualDate =
                "${totalDates!![x].substring(4, 6)}/${totalDates[x].substring(6, 8)}"
            val xLine = LimitLine(xFloat, actualDate).apply {
                xOffset = -28f
                labelPosition = LimitLine.LimitLabelPosition.LEFT_BOTTOM
                lineColor = getColor(R.color.color_3c3c3c)
                lineWidth = 0.3f
                textSize = 9f
                textStyle = Paint.Style.FILL
                textColor = getColor(R.color.color_999999)
            }
            // The first label is drawn to the right of its line and the last to the left, so both
            // stay inside the chart's edges. Middle labels sit left of their lines, shifted by
            // -10.
            when (index) {
                0 -> {
                    xLine.xOffset = 0f
                    xLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
                }
                list.lastIndex -> {
                    xLine.xOffset = 0f
                    xLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_BOTTOM
                }
                else -> {
                    xLine.xOffset = -10f
                    xLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_BOTTOM
                }
            }
            xAxis.addLimitLine(xLine)
        }
        // This redraws the chart so the new limit lines appear.
        invalidate()
    }

    companion object {
        private const val EMPTY_STRING = ""
    }
}
