package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import kotlin.math.abs

/**
 * Touches of the split price chart, whose prices run up and down: once a drag runs more up or down
 * than sideways, past [dragTriggerDistance], the parent may not take the gesture, so the drag moves
 * the highlight along the prices instead of scrolling the page.
 */
class SplitChartTouchListener(
    chart: BarLineChartBase<*>,
    touchMatrix: Matrix,
    dragTriggerDistance: Float
) : BarLineChartTouchListener(chart, touchMatrix, dragTriggerDistance) {
    private var downX = 0f
    private var downY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = abs(event.y - downY)
                if (dy > mDragTriggerDist && dy > abs(event.x - downX)) {
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.onTouch(v, event)
    }
}
