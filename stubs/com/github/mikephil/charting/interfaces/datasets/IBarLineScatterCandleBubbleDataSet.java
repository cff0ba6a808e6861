// Stand-in for MPAndroidChart's IBarLineScatterCandleBubbleDataSet (not on Maven Central); not generic, as the app's casts use it.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarLineScatterCandleBubbleDataSet extends IDataSet {

    int getHighLightColor();
}
