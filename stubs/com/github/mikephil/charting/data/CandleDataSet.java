// Stand-in for MPAndroidChart's CandleDataSet (not on Maven Central): candles with their rise and fall colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

public class CandleDataSet extends BarLineScatterCandleBubbleDataSet<CandleEntry> implements ICandleDataSet {

    protected int mIncreasingColor;
    protected int mDecreasingColor;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
        // Both colours start as the data set colour here, unlike MPAndroidChart, which starts them
        // as ColorTemplate.COLOR_SKIP.
        mIncreasingColor = getColor();
        mDecreasingColor = getColor();
    }

    /** Candles span from low to high, so the y range is read from them and not from their middle. */
    @Override
    public void calcMinMax() {
        super.calcMinMax();
        for (CandleEntry e : mValues) {
            mYMin = Math.min(mYMin, e.getLow());
            mYMax = Math.max(mYMax, e.getHigh());
        }
    }

    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }
}
