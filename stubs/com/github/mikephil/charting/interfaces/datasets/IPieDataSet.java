// Stand-in for MPAndroidChart's IPieDataSet (not on Maven Central).
package com.github.mikephil.charting.interfaces.datasets;

public interface IPieDataSet extends IDataSet {
}
