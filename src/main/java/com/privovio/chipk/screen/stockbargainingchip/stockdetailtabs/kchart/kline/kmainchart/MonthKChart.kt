/*
 * Draws the month K chart. It fetches month candles for a stock, combines them with each
 * moving-average setting list the settings source emits, and caches the result so the highlight
 * methods can describe any candle by its x index. getCombinedData must have emitted before the
 * highlight methods return more than defaults, since both caches start empty. Each new settings
 * emission rebuilds the lines from the same fetched candles and overwrites the caches and the
 * shared DateSource.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart

import android.text.SpannableStringBuilder
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.privovio.chipk.extension.appendWithColor
import com.privovio.chipk.extension.formatKLineDate
import com.privovio.chipk.extension.orDefault
import com.privovio.chipk.extension.toNumberFormat
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.datasource.DateSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.data.MainKDatum
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.toCandleData
import io.reactivex.Flowable
import module.charts.defaultDecreasingColor
import module.charts.defaultIncreasingColor
import module.charts.getEntryByIndex
import module.charts.setChartCombinedData
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.UseCaseKDataType

/** K 線圖主圖-月: month candles with their moving averages (no cost lines). */
class MonthKChart(
    private val kDataUseCase: KDataUseCase,
    private val maSettingSource: MaSettingSource,
    private val dateSource: DateSource,
    private val stockSource: StockSource
) : IMainKChart<MainChartType.Normal.Month> {
    /**
     * Candles of the last emission, read by the highlight methods; index i is the candle drawn at
     * chart x = i.
     */
    private var mainKData: List<MainKDatum> = emptyList()

    /**
     * The moving-average sets last drawn, kept so the legend reads exactly the lines the chart
     * shows.
     */
    private var maLineDataSets: List<ILineDataSet> = emptyList()

    /**
     * The candles are fetched once per subscription from a single-result source. flatMapPublisher
     * then maps every settings emission to new CombinedData, and param.dataCount sets how many
     * month candles are requested.
     */
    override fun getCombinedData(stockId: String, param: MainChartType.Normal.Month): Flowable<CombinedData> =
        kDataUseCase.getData(stockId, param.dataCount, UseCaseKDataType.MONTH).flatMapPublisher { kData ->
            maSettingSource.maSettingFilterNotSplit.map { maSettings ->
                mainKData = kData.map { it.toMainKDatum() }
                // Shares the candle days, index for index, with everything that reads DateSource,
                // replacing whatever another chart wrote there last.
                dateSource.refreshDates(mainKData.map { it.date })
                maLineDataSets = maSettings.toLineDataSets(mainKData)
                CombinedData().setChartCombinedData(lineData = LineData(maLineDataSets), candleData = mainKData.toCandleData())
            }
        }

    /**
     * An index outside the data passes null to formatPrice; the stock's property decides what that
     * shows.
     */
    override fun getHighlightPrice(index: Int): String =
        stockSource.getPropertyValue().formatPrice(mainKData.getOrNull(index)?.closingPrice)

    override fun getHighlightDate(index: Int): String = mainKData.getOrNull(index)?.date?.formatKLineDate().orDefault()

    /** 開高低收, the change against the month before, then each moving average with its trend. */
    override fun getHighlightLegend(index: Int): SpannableStringBuilder {
        val property = stockSource.getPropertyValue()
        val datum = mainKData.getOrNull(index)
        return SpannableStringBuilder().apply {
            append("開${property.formatPrice(datum?.openPrice)} 高${property.formatPrice(datum?.highestPrice)} ")
            append("低${property.formatPrice(datum?.lowestPrice)} 收${property.formatPrice(datum?.closingPrice)} ")
            // A null datum and a zero change both show "-" with colour -1. For example,
            // priceChange 1.5 shows ▲ in the increasing colour and -0.3 shows ▼ in the decreasing
            // one.
            val change = datum?.priceChange
            val (symbol, color) = when {
                change == null || change == 0f -> "-" to -1
                change > 0 -> "▲" to defaultIncreasingColor
                else -> "▼" to defaultDecreasingColor
            }
            // The quote change follows in parentheses with two decimals and a percent sign.
            appendWithColor("$symbol${property.formatPrice(change)} (${datum?.quoteChange.toNumberFormat(digits = 2)}%)", color)
            // The moving averages go on a second line, and that line break is added only when
            // there is at least one average.
            if (maLineDataSets.isNotEmpty()) append("\n")
            maLineDataSets.forEach { ma ->
                val value = ma.getEntryByIndex(index)?.y ?: return@forEach
                // The trend compares with the previous candle's entry of the same line: ↑ when
                // higher, ↓ when lower, "-" when equal. When there is no earlier entry, orDefault
                // supplies the text.
                val trend = ma.getEntryByIndex(index - 1)?.y?.let { if (value > it) "↑" else if (value < it) "↓" else "-" }.orDefault()
                // Because the label is the period, a legend item reads like "5MA 12.34↑" in that
                // line's colour.
                appendWithColor("${ma.label}MA ${value.toNumberFormat(digits = 2)}$trend ", ma.color)
            }
        }
    }
}
