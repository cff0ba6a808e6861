package module.charts.listener

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

/**
 * The chart gesture callbacks under shorter names.
 */
abstract class OnChartsGestureListener : OnChartGestureListener {
    abstract fun onGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture)
    abstract fun onGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture)
    abstract fun onLongPressed(me: MotionEvent)
    abstract fun onDoubleTapped(me: MotionEvent)
    abstract fun onSingleTapped(me: MotionEvent)
    abstract fun onFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float)
    abstract fun onScale(me: MotionEvent, scaleX: Float, scaleY: Float)
    abstract fun onTranslate(me: MotionEvent, dX: Float, dY: Float)

    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) =
        onGestureStart(me, lastPerformedGesture)

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) =
        onGestureEnd(me, lastPerformedGesture)

    override fun onChartLongPressed(me: MotionEvent) = onLongPressed(me)

    override fun onChartDoubleTapped(me: MotionEvent) = onDoubleTapped(me)

    override fun onChartSingleTapped(me: MotionEvent) = onSingleTapped(me)

    override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) =
        onFling(me1, me2, velocityX, velocityY)

    override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) = onScale(me, scaleX, scaleY)

    override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) = onTranslate(me, dX, dY)
}
