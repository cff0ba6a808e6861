/*
 * Gives a CustomCombinedChart the table chart look: initChart first, then scaling off and a bottom
 * x axis with no grid lines or labels.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs

import com.github.mikephil.charting.components.XAxis
import module.charts.components.CustomCombinedChart

/** Settings the table charts share: the K charts' own, no zoom, and an x axis labelled only by its month lines. */
fun CustomCombinedChart.setTableChartSharedSetting() {
    initChart()
    setScaleEnabled(false)
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.setDrawGridLines(false)
    xAxis.setDrawLabels(false)
}
