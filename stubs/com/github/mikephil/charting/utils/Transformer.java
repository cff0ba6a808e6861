// Stand-in for MPAndroidChart's Transformer (not on Maven Central): maps values to pixels of the content area, linearly.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    protected ViewPortHandler mViewPortHandler;
    private float mXMin = 0f;
    private float mDeltaX = 1f;
    private float mYMin = 0f;
    private float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
    }

    /**
     * Unlike MPAndroidChart, this ignores the touch matrix, so zoom and pan never shift the
     * mapping; it is linear over the content rect.
     */
    public MPPointD getPixelForValues(float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        return new MPPointD(content.left + (x - mXMin) / mDeltaX * content.width(),
                content.bottom - (y - mYMin) / mDeltaY * content.height());
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        float width = content.width() == 0f ? 1f : content.width();
        float height = content.height() == 0f ? 1f : content.height();
        return new MPPointD(mXMin + (x - content.left) / width * mDeltaX,
                mYMin + (content.bottom - y) / height * mDeltaY);
    }
}
