// Stand-in for MPAndroidChart's BarLineChartBase (not on Maven Central): axes, the visible x window, touch settings and value/pixel lookups; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T> {

    protected boolean mAutoScaleMinMaxEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    private boolean mDragXEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected int mBorderColor = Color.BLACK;
    protected float mBorderWidth = 1f;
    protected float mMinOffset = 15f;
    private float mVisibleXRangeMinimum = 0f;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** The visible x window; NaN while the whole x range is visible. */
    private float mLowX = Float.NaN;
    private float mHighX = Float.NaN;

    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(AxisDependency.LEFT);
        mAxisRight = new YAxis(AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(AxisDependency.RIGHT), mData.getYMax(AxisDependency.RIGHT));
        if (!Float.isNaN(mLowX)) {
            setVisibleWindow(mLowX, mHighX - mLowX);
        }
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /** The transformer of the axis, set to the visible x window and the axis' y range. */
    public Transformer getTransformer(AxisDependency which) {
        YAxis axis = getAxis(which);
        Transformer trans = which == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
        mViewPortHandler.restrainViewPort(getExtraLeftOffset() + mMinOffset, getExtraTopOffset() + mMinOffset,
                getExtraRightOffset() + mMinOffset, getExtraBottomOffset() + mMinOffset);
        trans.prepareMatrixValuePx(getLowestVisibleX(), getVisibleXRange(), axis.mAxisRange, axis.mAxisMinimum);
        return trans;
    }

    public MPPointD getPixelForValues(float x, float y, AxisDependency axis) {
        return getTransformer(axis).getPixelForValues(x, y);
    }

    public MPPointD getValuesByTouchPoint(float x, float y, AxisDependency axis) {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    /** A highlight on the entry nearest in x to the touched point, or null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        // This picks the entry by the left axis' x value alone, unlike MPAndroidChart, whose
        // highlighter also weighs the distance in y when choosing between data sets.
        return mData.getClosestHighlight((float) getValuesByTouchPoint(x, y, AxisDependency.LEFT).x);
    }

    public float getLowestVisibleX() {
        return Float.isNaN(mLowX) ? mXAxis.mAxisMinimum : Math.max(mXAxis.mAxisMinimum, mLowX);
    }

    public float getHighestVisibleX() {
        return Float.isNaN(mHighX) ? mXAxis.mAxisMaximum : Math.min(mXAxis.mAxisMaximum, mHighX);
    }

    public float getVisibleXRange() {
        return Math.abs(getHighestVisibleX() - getLowestVisibleX());
    }

    /** Shows [low, low + range], the range kept within the visible range limits and the window within the axis. */
    private void setVisibleWindow(float low, float range) {
        float axisRange = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        range = Math.min(Math.max(range, mVisibleXRangeMinimum), Math.min(mVisibleXRangeMaximum, axisRange));
        low = Math.max(mXAxis.mAxisMinimum, Math.min(low, mXAxis.mAxisMaximum - range));
        mLowX = low;
        mHighX = low + range;
        invalidate();
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRangeMinimum = minXRange;
        mVisibleXRangeMaximum = maxXRange;
        if (mData != null && !Float.isNaN(mLowX)) {
            setVisibleWindow(mLowX, mHighX - mLowX);
        }
    }

    public void fitScreen() {
        mLowX = Float.NaN;
        mHighX = Float.NaN;
        invalidate();
    }

    /** Zooms the x window by scaleX around the value at pixel x (y is not zoomed: the y axes follow the data). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float center = (float) getValuesByTouchPoint(x, y, AxisDependency.LEFT).x;
        float low = getLowestVisibleX();
        setVisibleWindow(center - (center - low) / scaleX, getVisibleXRange() / scaleX);
    }

    public void moveViewToX(float xValue) {
        setVisibleWindow(xValue, getVisibleXRange());
    }

    public float getMinOffset() {
        return mMinOffset;
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return mDragXEnabled;
    }

    public void setDragXEnabled(boolean enabled) {
        mDragXEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return mAutoScaleMinMaxEnabled;
    }

    /**
     * The flag is only stored, and the y axes keep the whole data's range, unlike MPAndroidChart,
     * which refits them to the entries in the visible x window.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }
}
