/*
 * Builds the weekly candlestick main chart and the text shown when a bar is highlighted.
 * getCombinedData loads weekly K data and weekly cost data once per subscription. It then emits a
 * fresh CombinedData of candles plus MA and cost lines whenever either the MA setting or the cost
 * setting emits. Each emission overwrites mainKData, maLineDataSets and costLineDataSets, and the
 * highlight methods read these by bar index. Until the first emission, those methods see empty
 * lists.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart

import android.graphics.Color
import android.text.SpannableStringBuilder
import com.privovio.chipk.extension.appendWithColor
import com.privovio.chipk.extension.formatKLineDate
import com.privovio.chipk.extension.orDefault
import com.privovio.chipk.extension.toNumberFormat
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.datasource.DateSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.data.MainKDatum
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting.CostSettingSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import kotlin.math.sign
import module.charts.defaultDecreasingColor
import module.charts.defaultIncreasingColor
import module.charts.getEntryByIndex
import module.usecase.kchart.cost.CostDataUseCase
import module.usecase.kchart.cost.UseCaseCostDataType
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.UseCaseKDataType

/**
 * K 線圖主圖-週
 */
class WeekKChart constructor(
    private val kDataUseCase: KDataUseCase,
    private val costDataUseCase: CostDataUseCase,
    private val maSettingSource: MaSettingSource,
    private val costSettingSource: CostSettingSource,
    private val dateSource: DateSource,
    private val stockSource: StockSource
) : IMainKChart<MainChartType.Normal.Week> {

    /**
     * 原始的 K 棒資料, 給[getHighlightDate]、[getHighlightPrice]、[getHighlightLegend]使用
     */
    private var mainKData: List<MainKDatum> = listOf()

    /**
     * 紀錄當下選擇的MA
     */
    private var maLineDataSets: List<ILineDataSet> = mutableListOf()

    /**
     * 紀錄當下選擇的成本價
     */
    private var costLineDataSets: List<ILineDataSet> = mutableListOf()

    override fun getCombinedData(
        stockId: String,
        param: MainChartType.Normal.Week
    ): Flowable<CombinedData> {
        // The when must be exhaustive, so Week has exactly these two cases. Original maps to
        // ORIGINAL_WEEK and UnOriginal maps to WEEK. Cost data below always uses WEEK whichever
        // case is passed.
        val kDataType = when (param) {
            MainChartType.Normal.Week.UnOriginal -> UseCaseKDataType.WEEK
            MainChartType.Normal.Week.Original -> UseCaseKDataType.ORIGINAL_WEEK
        }
        // zip waits for both requests and fails if either fails. flatMapPublisher then turns the
        // pair into a stream that re-emits on setting changes without fetching again.
        return Single.zip(
            kDataUseCase.getData(
                stockId = stockId,
                count = param.dataCount,
                dataType = kDataType,
            ),
            costDataUseCase.getData(
                stockId = stockId,
                count = param.dataCount,
                dataType = UseCaseCostDataType.WEEK
            ),
            BiFunction { kData, costData -> kData to costData }
        ).flatMapPublisher { (kData, costData) ->
            // 依目前的 MA 與成本設定組出主圖資料
            Flowable.combineLatest(
                maSettingSource.maSettingFilterNotSplit,
                costSettingSource.costSettingFilterNotSplit,
                BiFunction { maSetting, costSetting ->
                    mainKData = kData.map { it.toMainKDatum() }
                    // Keeps the shared date list in step with the candle x positions, since bar i
                    // has date mainKData[i].date.
                    dateSource.refreshDates(mainKData.map { it.date })
                    // These sets are stored in fields as well as drawn, so getHighlightLegend
                    // lists exactly the lines currently on the chart.
                    maLineDataSets = maSetting.toLineDataSets(mainKData)
                    costLineDataSets = costSetting.toLineDataSets(costData)
                    CombinedData().apply {
                        // Candle x is the list position i, so x 0 is the first datum. This is why
                        // the highlight methods can use the same index to look up mainKData.
                        setData(
                            CandleData(
                                CandleDataSet(
                                    mainKData.mapIndexed { i, datum ->
                                        CandleEntry(
                                            i.toFloat(),
                                            datum.highestPrice,
                                            datum.lowestPrice,
                                            datum.openPrice,
                                            datum.closingPrice
                                        )
                                    },
                                    ""
                                )
                            )
                        )
                        // MA sets come first, then cost sets. With no MA or cost selected, this is
                        // a LineData with no sets.
                        setData(LineData(maLineDataSets + costLineDataSets))
                    }
                }
            )
        }
    }

    /**
     * An index outside mainKData gives a null datum, and null is passed through to formatPrice.
     */
    override fun getHighlightPrice(index: Int): String {
        val stockProperty = stockSource.getPropertyValue()
        val data = mainKData.getOrNull(index)
        return stockProperty.formatPrice(data?.closingPrice)
    }

    /**
     * An out-of-range index or a missing date falls back to orDefault instead of throwing.
     */
    override fun getHighlightDate(index: Int): String {
        return mainKData.getOrNull(index)
            ?.date
            ?.formatKLineDate()
            .orDefault()
    }

    override fun getHighlightLegend(index: Int): SpannableStringBuilder {
        val stockProperty = stockSource.getPropertyValue()
        val data = mainKData.getOrNull(index)

        //開高低收 / 漲跌幅 / 跌幅百分比
        val spannableStringBuilder = SpannableStringBuilder()
        // Each of open, high, low and close is written with its label and a trailing space, all on
        // the first line.
        spannableStringBuilder.append("開${stockProperty.formatPrice(data?.openPrice)} ")
            .append("高${stockProperty.formatPrice(data?.highestPrice)} ")
            .append("低${stockProperty.formatPrice(data?.lowestPrice)} ")
            .append("收${stockProperty.formatPrice(data?.closingPrice)} ")

        //漲、跌、持平
        val priceChange = data?.priceChange
        val priceChangePercentage = data?.quoteChange
        // A null or exactly zero change gives "-" in white. A positive change gives "▲" in the
        // increasing color, otherwise "▼" in the decreasing color. For example, a change of 1.5
        // shows "▲" followed by the formatted 1.5.
        val priceChangeCount = if (priceChange == null || priceChange == 0f) "-" else {
            if (priceChange > 0) "▲" else "▼"
        }
        val priceChangeCountColor = if (priceChange == null || priceChange == 0f) Color.WHITE else {
            if (priceChange > 0) defaultIncreasingColor else defaultDecreasingColor
        }
        // Produces text such as arrow, price change, then the percentage to two digits in
        // parentheses, all in one color.
        spannableStringBuilder.appendWithColor(
            "$priceChangeCount${stockProperty.formatPrice(priceChange)} (${
                priceChangePercentage.toNumberFormat(
                    digits = 2
                )
            }%)",
            priceChangeCountColor
        )

        //均線
        if (maLineDataSets.isNotEmpty()) {
            // The line break is added only when at least one MA line exists, so MA values start on
            // their own line.
            spannableStringBuilder.append("\n")
        }
        maLineDataSets.forEach {
            (it as IBarLineScatterCandleBubbleDataSet).let { set ->
                val currentEntry = set.getEntryByIndex(index)
                // A set with no entry at this index is skipped entirely, so it adds no label.
                currentEntry?.let { entry ->
                    //ma value
                    val currentValue = entry.y
                    //ma 漲跌
                    val previousEntry = set.getEntryByIndex(index - 1)
                    // The arrow compares this entry with the one at index - 1. For example,
                    // current 10.5 and previous 10.2 give a positive sign and "↑", and equal
                    // values give "-". With no previous entry, such as at index 0, orDefault is
                    // used.
                    val maRatio = previousEntry?.let { previousEntryValue ->
                        val ratio = currentValue - previousEntryValue.y
                        when (ratio.sign) {
                            1f -> //上
                                "↑"
                            -1f -> //下
                                "↓"
                            else ->
                                "-"
                        }
                    }.orDefault()
                    // Writes label, "MA", the value to two digits and the arrow, colored with the
                    // line's own color.
                    spannableStringBuilder.appendWithColor(
                        "${it.label}MA ${currentValue.toNumberFormat(
                            digits = 2
                        )}$maRatio ",
                        it.color
                    )
                }
            }
        }
        /** 新增成本 */
        if (costLineDataSets.isNotEmpty()) {
            // As with MA lines, cost values go on a separate line only when any cost line exists.
            spannableStringBuilder.append("\n")
        }
        for (costLineDateSet in costLineDataSets) {
            val currentEntry =
                (costLineDateSet as IBarLineScatterCandleBubbleDataSet).getEntryByIndex(index)
            currentEntry?.let { entry ->
                val currentValue = entry.y

                // Cost entries show only label and value to two digits, with no trend arrow.
                spannableStringBuilder.appendWithColor(
                    "${costLineDateSet.label}${currentValue.toNumberFormat(digits = 2)} ",
                    costLineDateSet.color
                )
            }
        }
        // Up to three lines are returned: prices and change, MA values, then cost values.
        return spannableStringBuilder
    }
}
