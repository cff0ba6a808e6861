// Stand-in for MPAndroidChart's IBarDataSet (not on Maven Central).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IBarLineScatterCandleBubbleDataSet {
}
