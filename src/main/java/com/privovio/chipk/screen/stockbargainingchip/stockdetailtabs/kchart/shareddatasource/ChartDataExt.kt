/*
 * Shared K chart helpers: candle data from candle datums, the common line styling, and
 * getDaysRank. getDaysRank parses the first eight characters as an Int, so longer strings such as
 * yyyyMMddHHmm rank by their day; non-digits in those characters make toInt throw.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource

import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.LineDataSet
import module.charts.data.KCandleDatum
import module.charts.toCandleData as toChartCandleData

/** The K charts' candles: one per datum at x = its index, coloured by rise or fall. */
fun List<KCandleDatum>.toCandleData(): CandleData = toChartCandleData()

/** A K chart line in [color], without circles, values or highlight. */
fun LineDataSet.applyColor(color: Int): LineDataSet = apply {
    this.color = color
    setDrawCircles(false)
    setDrawValues(false)
    isHighlightEnabled = false
}

/** A yyyyMMdd day as a number that orders and tells days apart. */
fun String.getDaysRank(): Int = take(8).toInt()
