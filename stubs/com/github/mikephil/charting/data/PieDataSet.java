// Stand-in for MPAndroidChart's PieDataSet (not on Maven Central): slices and their style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    private float mShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSelectionShift() {
        return mShift;
    }

    public void setSelectionShift(float shift) {
        // Stored as given; MPAndroidChart converts it from dp to pixels.
        mShift = shift;
    }
}
