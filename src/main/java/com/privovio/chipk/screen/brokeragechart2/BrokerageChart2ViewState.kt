/*
 * Holds everything the brokerage chart page draws, as one immutable value; the defaults show
 * dashes and empty charts until data arrive.
 */
package com.privovio.chipk.screen.brokeragechart2

import android.text.SpannableStringBuilder
import com.github.mikephil.charting.data.CombinedData
import com.privovio.chipk.R
import java.util.Calendar

/**
 * copy() keeps the same CombinedData instances for fields it does not change, which lets the
 * activity's identity check skip resetting unchanged charts. highlightX and highlightY start as
 * NaN, before any day is tapped.
 */
data class BrokerageChart2ViewState(
    val stockName: String = "-",
    val stockId: String = "",
    val brokerName: String = "-",
    val targetPrice: String = "-",
    val targetPriceDrawable: Int = R.drawable.ic_redframe,
    val latestDate: String = "-",
    val latestClosePrice: String = "-",
    val latestPriceDrawable: Int = R.drawable.ic_redframe,
    val latestPriceChange: String = "-",
    val mainChartData: CombinedData = CombinedData(),
    val volumeChartData: CombinedData = CombinedData(),
    val brokerageChartData: CombinedData = CombinedData(),
    val totalDates: List<Calendar> = emptyList(),
    /** Where the target day's candle is (x, close), or null when it is not among the days. */
    val targetDatePositionXY: Pair<Float, Float>? = null,
    val isLongPressing: Boolean = false,
    val mainLegend: SpannableStringBuilder = SpannableStringBuilder(),
    val volumeLegend: String = "-",
    val brokerageLegend: String = "",
    val highlightX: Float = Float.NaN,
    val highlightY: Float = Float.NaN,
    val closePriceText: String = "-",
    val dateText: String = "-"
)
