/*
 * Holds the color resource, stock name and proportion for one pie-chart detail row.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import com.privovio.chipk.R

data class PieChartDetailData(
    val color: Int = R.color.color_ffa902,
    val stockName: String = "-",
    val proportion: Double = Double.NaN
)
