// Stand-in for MPAndroidChart's BarLineChartTouchListener (not on Maven Central): taps and drags highlight or move the visible x window.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;

public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {

    protected Matrix mMatrix;
    protected float mDragTriggerDist;
    private float mDownX;
    private float mLastX;

    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
        mMatrix = touchMatrix;
        mDragTriggerDist = dragTriggerDistance;
    }

    /**
     * No pinch zoom in this stub, so onChartScale is never called, unlike MPAndroidChart.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mLastX = mDownX;
                startAction(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // MPAndroidChart measures the full x and y distance from the down point; this stub
                // checks x alone.
                if (mLastGesture == ChartGesture.NONE && Math.abs(event.getX() - mDownX) > mDragTriggerDist) {
                    mLastGesture = ChartGesture.DRAG;
                }
                if (mLastGesture == ChartGesture.DRAG) {
                    performDrag(event);
                }
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endAction(event);
                mLastGesture = ChartGesture.NONE;
                break;
        }
        return true;
    }

    /**
     * Unlike MPAndroidChart, where a drag highlights only when the chart cannot pan, highlight per
     * drag always wins here; panning moves x only and reports dY as 0.
     */
    private void performDrag(MotionEvent event) {
        if (mChart.isHighlightPerDragEnabled()) {
            mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
        } else if (mChart.isDragXEnabled()) {
            float dX = event.getX() - mLastX;
            double from = mChart.getValuesByTouchPoint(mLastX, event.getY(), YAxis.AxisDependency.LEFT).x;
            double to = mChart.getValuesByTouchPoint(event.getX(), event.getY(), YAxis.AxisDependency.LEFT).x;
            mChart.moveViewToX(mChart.getLowestVisibleX() - (float) (to - from));
            OnChartGestureListener l = mChart.getOnChartGestureListener();
            if (l != null) {
                l.onChartTranslate(event, dX, 0f);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(e);
        }
        if (mChart.isHighlightPerTapEnabled()) {
            mChart.highlightValue(mChart.getHighlightByTouchPoint(e.getX(), e.getY()), true);
        }
        return true;
    }

    /**
     * MPAndroidChart's double tap may also zoom the chart; here it only notifies the listener.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartDoubleTapped(e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
