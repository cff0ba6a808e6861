package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume

import android.graphics.Matrix
import com.github.mikephil.charting.charts.BarLineChartBase
import module.charts.listener.NestedScrollChartTouchListener

/**
 * Touches of the split price chart, whose prices run up and down: once a drag runs more up or down
 * than sideways, past [dragTriggerDistance], the parent may not take the gesture, so the drag moves
 * the highlight along the prices instead of scrolling the page.
 */
class SplitChartTouchListener(
    chart: BarLineChartBase<*>,
    touchMatrix: Matrix,
    dragTriggerDistance: Float
) : NestedScrollChartTouchListener(chart, touchMatrix, dragTriggerDistance, vertical = true)
