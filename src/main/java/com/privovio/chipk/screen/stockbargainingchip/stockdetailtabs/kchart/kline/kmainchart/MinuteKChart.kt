/*
 * Builds the candlestick and moving-average chart data for minute bars, and gives the highlight
 * text for a touched x index. getCombinedData loads the historical bars once per subscription,
 * then rebuilds everything each time the instant minute feed or the MA settings emit. Each rebuild
 * drops today's historical rows, adds today's instant bars merged to the chosen interval, fills in
 * the per-bar change, derives the MA line sets, pushes the bars to minuteKDataSource and emits
 * candles plus lines. The rebuild also stores mainKData and maLineDataSets, which the three
 * highlight methods read by index, so they always show the latest emission.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart

import android.graphics.Color
import android.text.SpannableStringBuilder

import com.privovio.chipk.extension.appendWithColor
import com.privovio.chipk.extension.formatMinuteKDate
import com.privovio.chipk.extension.orDefault
import com.privovio.chipk.extension.toFloatOrZero
import com.privovio.chipk.extension.toLongOrZero
import com.privovio.chipk.extension.toNumberFormat
import com.privovio.chipk.extension.isToday
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.data.MinuteKDatum
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.MinuteKDataSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.applyColor
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.toCandleData
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.instantK.InstantKSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import kotlin.math.sign

import module.charts.defaultDecreasingColor
import module.charts.defaultIncreasingColor
import module.charts.getEntryByIndex
import module.charts.setChartCombinedData
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.kchart.minutek.MinuteKDataUseCase

class MinuteKChart(
    private val chipKSharedPreferences: ChipKSharedPreferences,
    private val minuteKDataUseCase: MinuteKDataUseCase,
    val instantKSource: InstantKSource,
    val maSettingSource: MaSettingSource,
    val minuteKDataSource: MinuteKDataSource,
    private val stockSource: StockSource,
) : IMainKChart<MainChartType.MinuteK> {

    /**
     * Bars from the latest rebuild, replaced as a whole each time; the highlight methods treat a
     * chart x index as an index into this list.
     */
    var mainKData = emptyList<MinuteKDatum>()

    /**
     * MA datasets from the latest rebuild; it is reassigned to a fresh list each time, so a legend
     * never mixes sets from two rebuilds.
     */
    var maLineDataSets: MutableList<ILineDataSet> = mutableListOf()

    override fun getCombinedData(
        stockId: String,
        param: MainChartType.MinuteK
    ): Flowable<CombinedData> {
        // The interval comes from the stored per-interval map, and the same value is later used to
        // group the instant bars.
        val minuteKInterval = param.getInterval(chipKSharedPreferences.getMinuteKIntervalMap())

        // The historical request runs once per subscription; later updates come only from the
        // combineLatest below, which reuses these fetched rows.
        return minuteKDataUseCase.getData(stockId, param.dataCount, minuteKInterval)
            .subscribeOn(Schedulers.io())
            .flatMapPublisher { minuteKSourceData ->

                Flowable.combineLatest(
                    instantKSource.getInstantMinuteK().subscribeOn(Schedulers.io()),
                    maSettingSource.maSettingFilterNotSplit,
                    { instantMinuteK, maSettings ->
                        minuteKSourceData.sortedBy {
                            // Sorting by date puts the list in time order, which the change and
                            // rolling-sum passes below depend on.
                            it.date
                        }.mapNotNull { datum ->
                            //只取今天以前的資料 (用即時資料補上今日的資料)
                            if (datum.date.isToday().not()) {
                                // Unparsable string fields become zero instead of dropping the
                                // row.
                                MinuteKDatum(
                                    datum.date,
                                    datum.openPrice.toFloatOrZero(),
                                    datum.highestPrice.toFloatOrZero(),
                                    datum.lowestPrice.toFloatOrZero(),
                                    datum.closingPrice.toFloatOrZero(),
                                    datum.totalVolume.toLongOrZero()
                                )
                            } else {
                                // Today's historical rows are dropped here so the instant feed can
                                // supply today's bars.
                                null
                            }
                        }.let { kMinuteKDatumList ->
                            if (kMinuteKDatumList.size != minuteKSourceData.size) {
                                // Instant bars are appended only when some rows were dropped, so
                                // if the historical data holds nothing for today, the instant feed
                                // is ignored entirely.
                                return@let kMinuteKDatumList + instantMinuteK.sortedBy {
                                    it.time
                                }.map {
                                    MinuteKDatum(
                                        it.time,
                                        it.openPrice.toFloat(),
                                        it.highestPrice.toFloat(),
                                        it.lowestPrice.toFloat(),
                                        it.closePrice.toFloat(),
                                        it.volume
                                    )
                                }.toIntervalList(interval = minuteKInterval).sortedBy {
                                    // Re-sorting after the merge interleaves historical and
                                    // instant bars by date.
                                    it.date
                                }
                            }
                            return@let kMinuteKDatumList
                        }.let { kMinuteKDatumList ->
                            //計算漲跌 漲跌幅資料
                            //kMinuteKDatumList[0] 是第一筆所以不需要漲跌也沒辦法算漲跌
                            var lastPrice = Float.NaN

                            // Each bar is compared with the close of the bar before it; for
                            // example, closes 10 then 11 give the second bar a change of 1 and a
                            // percentage of 10, while the first bar is left as it was.
                            kMinuteKDatumList.map { datum ->
                                val newDatum = if (lastPrice.isNaN().not()) {
                                    val priceChanged = datum.closingPrice - lastPrice
                                    datum.copy(
                                        priceChanged = priceChanged,
                                        priceChangedPercentage = (priceChanged / lastPrice) * 100
                                    )
                                } else {
                                    datum
                                }
                                // lastPrice takes the current close only after the comparison, so
                                // each bar is measured against its direct predecessor.
                                lastPrice = datum.closingPrice
                                newDatum
                            }
                        }.let {
                            mainKData = it
                        }

                        // Resetting the list before adding sets keeps sets from earlier emissions
                        // out of the chart and the legend.
                        maLineDataSets = mutableListOf()
                        val closePrices = mainKData.map {
                            it.closingPrice
                        }

                        //畫均線
                        maSettings
                            //Get select ma
                            .filter { it.isSelected }
                            .filter {
                                //過濾設定均線天數大於等於實際資料筆數的
                                it.value < closePrices.size
                            }
                            .forEach { maSetting ->
                                //目前區間的收盤價總和
                                var maAllIndex = 0f
                                // The window sum rolls forward, with maAllIndex holding the
                                // previous window's total and 0f marking that none exists yet; for
                                // MA 3 over closes 1,2,3,4, x=2 gets (1+2+3)/3=2, then 6-1+4=9
                                // gives 3 at x=3, so each line starts at x = period-1.
                                val entries = closePrices.indices.mapNotNull { startIndex ->
                                    val endIndex = startIndex + maSetting.value - 1

                                    //小於等於closePrices.lastIndex才有
                                    val newIndex = if (endIndex <= closePrices.lastIndex) {
                                        endIndex
                                    } else {
                                        null
                                    }

                                    newIndex?.let { index ->
                                        val sum = if (maAllIndex == 0f) {
                                            //取得所有起始的index-結束的(startIndex+maSetting.value)的資料(ma 10->取前面10個總和除以10)
                                            (startIndex until startIndex + maSetting.value).map { startToEndIndex ->
                                                closePrices[startToEndIndex]
                                            }.sum()
                                        } else {
                                            //減去舊資料加上新資料
                                            maAllIndex - closePrices[startIndex-1] + closePrices[index]
                                        }

                                        maAllIndex = sum
                                        // The entry is placed at the window's last index, so it
                                        // lines up with the candle whose close completes the
                                        // window.
                                        Entry(index.toFloat(), sum/maSetting.value)
                                    }
                                }
                                maLineDataSets.add(
                                    LineDataSet(entries, maSetting.value.toString()).applyColor(
                                        maSetting.dataColor
                                    )
                                )
                            }

                        // Other listeners get the rebuilt bars on every recompute, before the
                        // chart data is built.
                        minuteKDataSource.refreshMinuteKData(mainKData)

                        //主要的資料KChart
                        val combinedData = CombinedData()
                        val candleData = mainKData.toCandleData()
                        combinedData.setChartCombinedData(
                            lineData = LineData(maLineDataSets),
                            candleData = candleData
                        )
                    }
                )
            }
    }

    /**
     * getOrNull passes null to formatPrice when the index is out of range, so that case is left to
     * formatPrice.
     */
    override fun getHighlightPrice(index: Int): String {
        val stockProperty = stockSource.getPropertyValue()
        return mainKData.getOrNull(index).let {
            stockProperty.formatPrice(it?.closingPrice)
        }
    }

    override fun getHighlightDate(index: Int): String {
        // If the index is out of range or the date is missing, orDefault supplies the result.
        return mainKData.getOrNull(index)?.date?.formatMinuteKDate().orDefault()
    }

    /**
     * Builds the legend as one line with open, high, low and close plus a coloured change, then an
     * optional second line with each MA value at the same index.
     */
    override fun getHighlightLegend(index: Int): SpannableStringBuilder {
        val stockProperty = stockSource.getPropertyValue()
        val datum = mainKData.getOrNull(index)
        return SpannableStringBuilder().apply {
            append("開${stockProperty.formatPrice(datum?.openPrice)} ")
            append("高${stockProperty.formatPrice(datum?.highestPrice)} ")
            append("低${stockProperty.formatPrice(datum?.lowestPrice)} ")
            append("收${stockProperty.formatPrice(datum?.closingPrice)} ")

            //漲跌
            val priceChanged = datum?.priceChanged ?: Float.NaN
            val priceChangePercentage = datum?.priceChangedPercentage ?: Float.NaN
            // Zero or NaN change, as on the first bar, which never gets a change, shows "-" in
            // white instead of an arrow.
            val priceChangeSymbol = if (priceChanged == 0f || priceChanged.isNaN()) {
                "-"
            } else if (priceChanged > 0) {
                "▲"
            } else {
                "▼"
            }
            val priceChangeColor = if (priceChanged == 0f || priceChanged.isNaN()) {
                Color.WHITE
            } else if (priceChanged > 0) {
                defaultIncreasingColor
            } else {
                defaultDecreasingColor
            }
            // The percentage is formatted to two digits, or shown as "-" when it is NaN.
            val text = "$priceChangeSymbol${stockProperty.formatPrice(priceChanged)} (${if (priceChangePercentage.isNaN()) "-" else priceChangePercentage.toNumberFormat(digits = 2)}%)"
            appendWithColor(text, priceChangeColor)

            if (maLineDataSets.isNotEmpty()) {
                // The line break is added only when there is at least one MA value to put on the
                // second line.
                appendLine()
            }
            // Only sets that are IBarLineScatterCandleBubbleDataSet are written; LineDataSet is
            // one, and any other kind is skipped without output.
            maLineDataSets.forEach { iLineDataSet ->
                when (iLineDataSet) {
                    is IBarLineScatterCandleBubbleDataSet -> {
                        // A set that returns no entry for this index adds nothing to the legend.
                        val value = iLineDataSet.getEntryByIndex(index)?.y
                        if (value != null) {
                            //前一個
                            val previousValue = iLineDataSet.getEntryByIndex(index - 1)?.y
                            val priceDifference = previousValue?.let {
                                // The arrow compares this MA value with the entry at index-1; when
                                // there is no previous entry, orDefault fills the marker.
                                val sign = sign(value - previousValue)
                                if (sign == 1.0f) {
                                    "↑"
                                } else if (sign == -1.0f) {
                                    "↓"
                                } else {
                                    "-"
                                }
                            }.orDefault()
                            // The label holds the MA period given when the set was created, so the
                            // text reads like "5MA" followed by the value and the arrow, in the
                            // line's own colour.
                            appendWithColor(
                                "${iLineDataSet.label}MA ${value.toNumberFormat(digits = 2)}${priceDifference} ",
                                iLineDataSet.color
                            )
                        }
                    }
                }
            }
        }
    }
}
