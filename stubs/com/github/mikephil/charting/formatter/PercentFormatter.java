// Stand-in for MPAndroidChart's PercentFormatter (not on Maven Central): one decimal, with " %" when the pie chart shows percentages.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
    private final PieChart mPieChart;

    public PercentFormatter(PieChart pieChart) {
        mPieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        // MPAndroidChart always adds " %" here; this stub checks the chart first.
        return mFormat.format(value) + (mPieChart != null && mPieChart.isUsePercentValuesEnabled() ? " %" : "");
    }
}
