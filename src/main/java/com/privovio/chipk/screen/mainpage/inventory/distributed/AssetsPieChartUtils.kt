package com.privovio.chipk.screen.mainpage.inventory.distributed

import com.privovio.chipk.R
import com.github.mikephil.charting.data.PieEntry

// Constants
const val EMPTY_DASH = "-"

// Pie Chart Configuration
val EMPTY_PIE_CHART_STATE = listOf(PieEntry(1.0f, ""))
/**
 * Single placeholder row so the legend has one "-" entry while no holdings exist, matching the
 * single-slice empty pie.
 */
val EMPTY_PIE_CHART_DETAIL_STATE = listOf(PieChartDetailData())

// Color Configuration
val pieChartColors = listOf(
    R.color.color_ffa902,  // Orange
    R.color.color_e95b33,  // Red-Orange
    R.color.color_9f5ebb,  // Purple
    R.color.color_3196c1,  // Blue
    R.color.color_ff3566   // Pink-Red
)
