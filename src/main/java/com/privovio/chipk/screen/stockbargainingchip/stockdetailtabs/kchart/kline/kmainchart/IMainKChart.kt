/*
 * Defines what a main chart offers the screen. It gives a stream of chart data for a stock id and
 * a chart-type parameter, plus the price, date and legend text for the candle at a chart x, which
 * callers pass as an Int index.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart

import android.text.SpannableStringBuilder
import com.github.mikephil.charting.data.CombinedData
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import io.reactivex.Flowable

/** A K chart's main chart (candles and lines) of one main chart type; x is the candle's index. */
interface IMainKChart<T : MainChartType> {
    fun getCombinedData(stockId: String, param: T): Flowable<CombinedData>

    fun getHighlightPrice(index: Int): String

    fun getHighlightDate(index: Int): String

    fun getHighlightLegend(index: Int): SpannableStringBuilder
}
