package module.charts.listener

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import kotlin.math.abs

/**
 * Chart touches inside a scrolling parent: once a drag runs more sideways than up or down, past
 * [dragTriggerDistance], the parent may not take the gesture, so the chart pans or highlights
 * instead of the page scrolling; a vertical drag stays with the parent.
 */
class NestedScrollChartTouchListener(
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
                val dx = abs(event.x - downX)
                if (dx > mDragTriggerDist && dx > abs(event.y - downY)) {
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.onTouch(v, event)
    }
}
