// Stand-in for MPAndroidChart's ILineDataSet (not on Maven Central).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IBarLineScatterCandleBubbleDataSet {
}
