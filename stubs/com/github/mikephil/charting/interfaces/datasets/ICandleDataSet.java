// Stand-in for MPAndroidChart's ICandleDataSet (not on Maven Central): its entries are candles.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.CandleEntry;

public interface ICandleDataSet extends IBarLineScatterCandleBubbleDataSet {

    @Override
    CandleEntry getEntryForIndex(int index);
}
