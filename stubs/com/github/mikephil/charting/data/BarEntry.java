// Stand-in for MPAndroidChart's BarEntry (not on Maven Central): a bar, plain or stacked from several values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] mYVals;
    private float mPositiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
        // A plain bar keeps max(y, 0) here, while MPAndroidChart's BarEntry reports 0 for a bar
        // without stacked values.
        mPositiveSum = Math.max(y, 0f);
    }

    /** A stacked bar: its y is the sum of the values. */
    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
        for (float v : vals) {
            if (v > 0f) {
                mPositiveSum += v;
            }
        }
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float v : vals) {
            sum += v;
        }
        return sum;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }
}
