/*
 * Configures the MPAndroidChart pie chart and data set behind the earn/loss ring. The constructors
 * set nothing themselves, so initChart and init must be called after construction.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.PieChart

/** The assets page's earn/loss ring. */
class InventoryPieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PieChart(context, attrs, defStyle) {
    /**
     * Values are drawn as percentages of the total. The 70 percent hole makes the pie a ring, and
     * rotation is off so a touch does not spin it.
     */
    fun initChart() {
        legend.isEnabled = false
        description.isEnabled = false
        setUsePercentValues(true)
        isDrawHoleEnabled = true
        holeRadius = 70.0f
        isRotationEnabled = false
        setNoDataText("目前無法顯示")
    }
}

/** The earn/loss slices. */
class InventoryPieDataSet(entries: List<com.github.mikephil.charting.data.PieEntry>, label: String) :
    com.github.mikephil.charting.data.PieDataSet(entries, label) {
    /**
     * Returns the same instance so the call can chain after construction. A zero selection shift
     * keeps a tapped slice from moving out of the ring.
     */
    fun init(): InventoryPieDataSet = apply {
        setDrawValues(true)
        selectionShift = 0f
    }
}
