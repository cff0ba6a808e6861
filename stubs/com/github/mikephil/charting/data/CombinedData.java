// Stand-in for MPAndroidChart's CombinedData (not on Maven Central): line, bar and candle data shown together.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one optional data object per chart kind. calcMinMax rebuilds the flat data set list from
 * every part that is set before the base computes min and max. getClosestHighlight tags the
 * nearest part's highlight with that part's position, and getEntryForHighlight uses the tag to
 * route back. With line and candle set but no bar, candle is index 1. On a tie in x distance, the
 * strict comparison keeps the earlier part.
 */
public class CombinedData extends ChartData<IBarLineScatterCandleBubbleDataSet> {

    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    /** The data objects that are set, in the order line, bar, candle; a highlight's data index counts in this list. */
    public List<ChartData<? extends IBarLineScatterCandleBubbleDataSet>> getAllData() {
        List<ChartData<? extends IBarLineScatterCandleBubbleDataSet>> all = new ArrayList<>();
        if (mLineData != null) {
            all.add(mLineData);
        }
        if (mBarData != null) {
            all.add(mBarData);
        }
        if (mCandleData != null) {
            all.add(mCandleData);
        }
        return all;
    }

    @Override
    protected void calcMinMax() {
        mDataSets = new ArrayList<>();
        for (ChartData<? extends IBarLineScatterCandleBubbleDataSet> data : getAllData()) {
            mDataSets.addAll(data.getDataSets());
        }
        super.calcMinMax();
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        List<ChartData<? extends IBarLineScatterCandleBubbleDataSet>> all = getAllData();
        int index = highlight.getDataIndex();
        return index < 0 || index >= all.size() ? null : all.get(index).getEntryForHighlight(highlight);
    }

    @Override
    public Highlight getClosestHighlight(float xValue) {
        Highlight closest = null;
        List<ChartData<? extends IBarLineScatterCandleBubbleDataSet>> all = getAllData();
        for (int i = 0; i < all.size(); i++) {
            Highlight h = all.get(i).getClosestHighlight(xValue);
            if (h != null && (closest == null || Math.abs(h.getX() - xValue) < Math.abs(closest.getX() - xValue))) {
                h.setDataIndex(i);
                closest = h;
            }
        }
        return closest;
    }
}
