/*
 * A PieChart subclass whose initChart sets up the screen's fixed look: a donut with a hole radius
 * of 70, no legend or description, values shown as percentages, and both rotation and nested
 * scrolling turned off.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.privovio.chipk.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart

class AssetsDistributedPieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PieChart(context, attrs, defStyle) {
    /**
     * The constructor does not call this method, so a chart that skips initChart keeps the library
     * defaults.
     */
    fun initChart() {
        setExtraOffsets(0.0f, 8.0f, 0.0f, 8.0f)

        legend.isEnabled = false
        setUsePercentValues(true)
        isNestedScrollingEnabled = false
        description.isEnabled = false
        isDrawHoleEnabled = true
        holeRadius = 70.0f
        isRotationEnabled = false
        setHoleColor(ContextCompat.getColor(context, R.color.color_1e1e1e))
        setNoDataText("目前無法顯示")
        setNoDataTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
        // The 1000 ms eased Y animation runs from the moment initChart is called.
        animateY(1000, Easing.EaseInOutQuad)
    }
}
