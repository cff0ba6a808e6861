/*
 * Draws a line chart with holding rates on a fixed 0–100 left axis and closing prices on a right
 * axis rounded to steps of 20. The x axis shows one point per shown record, with vertical grid
 * lines where a date label exists. Call setViewState before initTraderChart, because every init
 * step reads that state. Built-in zoom, drag and highlight are turned off. When drag lock is set,
 * the touch overrides keep the parent from taking the gesture.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.privovio.chipk.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.renderer.XAxisRenderer
import kotlin.math.abs

class TraderChart : LineChart {

    /**
     * This must be assigned through setViewState before initTraderChart. If it is not, reading the
     * lateinit property throws.
     */
    private lateinit var viewState: TraderViewState.TraderChartState
    private val gridLimitLineColor = ContextCompat.getColor(context, R.color.large_trader_chart_grid_19ffffff)
    private val gridLimitBackgroundColor = ContextCompat.getColor(context, R.color.large_trader_chart_grid_background_00000000)
    private val axisTextColor = ContextCompat.getColor(context, R.color.large_trader_chart_text_ffffff)
    /**
     * When true, both touch overrides ask the parent view not to intercept events.
     */
    private var isLockDrag: Boolean = false
    /**
     * This is where the last ACTION_DOWN happened. ACTION_MOVE measures horizontal travel from
     * here.
     */
    private var downPoint = PointF()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        // With the lock on, the request is repeated for every event, before the chart handles it.
        if (isLockDrag) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (isLockDrag) {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    downPoint.x = e.x
                    downPoint.y = e.y
                }

                MotionEvent.ACTION_MOVE -> {
                    // The parent is blocked only once scaleX is above 1 and the finger has moved
                    // more than 5 px sideways from the down point. Vertical moves alone never
                    // block it.
                    if (scaleX > 1 && abs(e.x - downPoint.x) > 5) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }

        return super.onTouchEvent(e)
    }

    fun setIfLockDrag(isLockDrag: Boolean) {
        this.isLockDrag = isLockDrag
    }

    fun setViewState(viewState: TraderViewState.TraderChartState) {
        this.viewState = viewState
    }

    /**
     * The order matters. The x axis and its renderer must be replaced before the chart is used,
     * and both axis steps need viewState.
     */
    fun initTraderChart() {
        initChart()
        initXAxis()
        initLeftAxis()
        initRightAxis()
    }

    private fun initChart() {
        minOffset = 0f
        extraTopOffset = 9f
        extraBottomOffset = 9f
        extraLeftOffset = 5f
        extraRightOffset = 5f

        setDrawBorders(true)
        setBorderWidth(gridLimitLineWidth)
        setBorderColor(gridLimitLineColor)

        setNoDataText(noDataHint)
        setNoDataTextColor(ContextCompat.getColor(context, R.color.trader_chart_no_data_hint_ffffff))

        // All built-in gestures and highlights are turned off. Touches still reach the overrides
        // above.
        isDragXEnabled = false
        isDoubleTapToZoomEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
        setScaleEnabled(false)
        description.isEnabled = false
        legend.isEnabled = false
    }

    private fun initXAxis() {
        // The default x axis is swapped for TraderXAxis. A new renderer is built on that axis,
        // because the old renderer would still draw the replaced one.
        mXAxis = TraderXAxis()
        mXAxisRenderer = XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mXAxis.apply {
            axisMinimum = 0f
            // The axis covers one slot per shown point. For example, showCount 10 gives the range
            // 0 to 9.
            axisMaximum = axisMinimum + viewState.showCount - 1
            valueFormatter = IndexAxisValueFormatter(viewState.xAxisDateFormatState)
            // Forcing showCount labels puts exactly one label on each integer slot, so each slot
            // lines up with its date string.
            setLabelCount(viewState.showCount, true)
            textSize = axisTextSize
            textColor = axisTextColor
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            removeAllLimitLines()
            // A vertical line is drawn at each index whose date label is not empty. Empty labels
            // get only a tick slot.
            for (i in 0 until viewState.xAxisDateFormatState.size) {
                if (viewState.xAxisDateFormatState[i] != "") {
                    val line = LimitLine(i.toFloat(), "")
                    line.lineWidth = gridLimitLineWidth
                    line.lineColor = gridLimitLineColor
                    addLimitLine(line)
                }
            }
        }
    }

    private fun initLeftAxis() {
        mAxisLeft.apply {
            axisMinimum = 0f
            axisMaximum = 100f
            // The left axis holds the holding-rate lines, which are percentages, so its range is
            // fixed at 0 to 100.
            valueFormatter = TraderLeftAxisValueFormatter(axisLeft, 20f)
            textSize = axisTextSize
            textColor = axisTextColor
            setDrawGridLines(true)
            setGridBackgroundColor(gridLimitBackgroundColor)
            gridLineWidth = gridLimitLineWidth
            gridColor = gridLimitLineColor
        }
    }

    private fun initRightAxis() {
        mAxisRight.apply {
            // The minimum is rounded down to a multiple of 20. The maximum is rounded down and
            // then raised by 20. For example, min 47 and max 113 give a range of 40 to 120. A
            // maximum that is already a multiple, such as 120, gives 140.
            axisMinimum =
                (viewState.closingPriceMinState - (viewState.closingPriceMinState % 20)).toFloat()
            axisMaximum =
                (viewState.closingPriceMaxState - (viewState.closingPriceMaxState % 20) + 20).toFloat()
            if (axisMinimum < 0) {
                axisMinimum = 0f
            }
            // With 6 forced labels, the range is split into 5 equal steps. For example, 40 to 120
            // gives a step of 16, with labels at 40, 56, 72, 88, 104 and 120.
            valueFormatter = TraderRightAxisValueFormatter(axisRight, (axisMaximum - axisMinimum) / 5)
            setLabelCount(6, true)
            textSize = axisTextSize
            textColor = axisTextColor
            setDrawGridLines(true)
            setGridBackgroundColor(gridLimitBackgroundColor)
            gridLineWidth = gridLimitLineWidth
            gridColor = gridLimitLineColor
        }
    }

    companion object {
        private const val gridLimitLineWidth = 1f
        private const val noDataHint = "目前尚無資料"
        private const val axisTextSize = 12f
    }
}
