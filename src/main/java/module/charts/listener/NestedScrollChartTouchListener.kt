package module.charts.listener

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import kotlin.math.abs

/**
 * Chart touches inside a scrolling parent: once a drag runs more sideways than up or down (up or
 * down than sideways when [vertical]), past [dragTriggerDistance], the parent may not take the
 * gesture, so the chart pans or highlights instead of the page scrolling; other drags stay with the parent.
 */
open class NestedScrollChartTouchListener(
    chart: BarLineChartBase<*>,
    touchMatrix: Matrix,
    dragTriggerDistance: Float,
    private val vertical: Boolean = false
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
                val dx = abs(event.x - downX)
                val dy = abs(event.y - downY)
                val along = if (vertical) dy else dx
                if (along > mDragTriggerDist && along > (if (vertical) dx else dy)) {
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.onTouch(v, event)
    }
}
