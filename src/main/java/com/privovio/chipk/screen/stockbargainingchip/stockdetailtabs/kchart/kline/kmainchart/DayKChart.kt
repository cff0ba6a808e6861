/*
 * Builds the daily candlestick chart, with moving-average and cost lines on top, and answers
 * highlight queries for a chart x index. getCombinedData merges five streams with combineLatest.
 * On each emission it rewrites mainKData, maLineDataSets and costLineDataSets, and the three
 * getHighlight methods read those fields by index. So highlights always reflect the latest
 * emission, and before the first emission they see empty lists. Every Entry x value is a position
 * in the sorted, de-duplicated mainKData, which keeps candles, MA points and cost points aligned.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart

import android.text.SpannableStringBuilder
import com.privovio.chipk.extension.formatKLineDate
import com.privovio.chipk.extension.orDefault
import com.privovio.chipk.extension.toFloatOrZero
import com.privovio.chipk.extension.toNumberFormat
import com.privovio.chipk.extension.appendWithColor
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.datasource.DateSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.data.MainKDatum
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.applyColor
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.getDaysRank
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.toCandleData
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting.CostSetting
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting.CostSettingSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.instantK.InstantK
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.instantK.InstantKSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSetting
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlin.math.sign
import module.charts.defaultDecreasingColor
import module.charts.defaultIncreasingColor
import module.charts.getEntryByIndex
import module.charts.setChartCombinedData
import module.usecase.kchart.cost.CostDataUseCase
import module.usecase.kchart.cost.UseCaseCostDataType
import module.usecase.kchart.cost.UseCaseCostDatum
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.UseCaseKDataType
import module.usecase.kchart.maink.UseCaseKDatum

/**
 * Implements IMainKChart for the two Day variants. Its state is replaced on every emission of
 * getCombinedData.
 */
class DayKChart(
    private val kDataUseCase: KDataUseCase,
    private val costDataUseCase: CostDataUseCase,
    private val instantKSource: InstantKSource,
    private val maSettingSource: MaSettingSource,
    private val costSettingSource: CostSettingSource,
    private val dateSource: DateSource,
    private val stockSource: StockSource
) : IMainKChart<MainChartType.Normal.Day> {
    /**
     * One datum per day rank, sorted ascending by getDaysRank. List index equals chart x, so
     * getHighlight* can look rows up by the highlighted index.
     */
    private var mainKData: List<MainKDatum> = emptyList()

    /**
     * One set per selected MA setting whose period is smaller than the number of days. The label
     * is the period as text, shown in the legend as "<label>MA".
     */
    private var maLineDataSets: List<ILineDataSet> = emptyList()

    /**
     * Either empty, when no cost setting is selected, or exactly seven sets in a fixed order. Sets
     * for unselected settings have no entries.
     */
    private var costLineDataSets: List<ILineDataSet> = emptyList()

    /**
     * Each emission of any source recomputes all three fields and the whole CombinedData; nothing
     * is merged with the previous result.
     */
    override fun getCombinedData(stockId: String, param: MainChartType.Normal.Day): Flowable<CombinedData> {
        // The Original variant requests the ORIGINAL_DAY types from both use cases; UnOriginal
        // requests DAY.
        val (kType, costType) = when (param) {
            MainChartType.Normal.Day.UnOriginal -> UseCaseKDataType.DAY to UseCaseCostDataType.DAY
            MainChartType.Normal.Day.Original -> UseCaseKDataType.ORIGINAL_DAY to UseCaseCostDataType.ORIGINAL_DAY
        }
        // combineLatest emits only after every source has emitted once, then again whenever any
        // source emits. The instant-K source is observed on the io scheduler, so the combiner may
        // run there and update the fields off the caller's thread.
        return Flowable.combineLatest(
            kDataUseCase.getData(stockId, param.dataCount, kType).toFlowable(),
            costDataUseCase.getData(stockId, param.dataCount, costType).toFlowable(),
            instantKSource.getInstantK()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()),
            maSettingSource.maSettingFilterNotSplit,
            costSettingSource.costSettingFilterNotSplit
        ) { kDataList: List<UseCaseKDatum>,
            costDataList: List<UseCaseCostDatum>,
            instantK: InstantK,
            maSettingList: List<MaSetting>,
            costSettingList: List<CostSetting> ->
            // 根據時間去重且排序
            val keySet = mutableSetOf<Int>()
            // Converts history rows to floats, puts the live quote in front, keeps the first datum
            // seen per day rank, then sorts by rank.
            mainKData = kDataList
                .map {
                    MainKDatum(
                        date = it.date,
                        openPrice = it.openPrice.toFloatOrZero(),
                        highestPrice = it.highestPrice.toFloatOrZero(),
                        lowestPrice = it.lowestPrice.toFloatOrZero(),
                        closingPrice = it.closingPrice.toFloatOrZero(),
                        priceChange = it.priceChange.toFloatOrZero(),
                        quoteChange = it.quoteChange.toFloatOrZero()
                    )
                }
                .let {
                    val instantKData = MainKDatum(
                        date = instantK.date,
                        openPrice = instantK.openPrice.toFloat(),
                        highestPrice = instantK.highestPrice.toFloat(),
                        lowestPrice = instantK.lowestPrice.toFloat(),
                        closingPrice = instantK.closingPrice.toFloat(),
                        priceChange = instantK.priceChange.toFloat(),
                        quoteChange = instantK.quoteChange.toFloat()
                    )
                    // The live quote is placed first so it is kept by the de-duplication
                    // whenever history already holds that day.
                    listOf(instantKData) + it
                }
                .filter {
                    // keySet.add returns false for a rank already seen, so the filter drops later
                    // duplicates. If the live quote and a history row share rank R, the live quote
                    // is first and wins.
                    val daysRank = it.date.getDaysRank()
                    keySet.add(daysRank)
                }
                .sortedBy { it.date.getDaysRank() }

            // Dates in chart-x order. generateCostData finds a cost datum's x by binary search in
            // this list, so the list must stay sorted.
            val dates = mainKData.map { it.date }

            // Local function that reads the mainKData and maSettingList of this emission. It also
            // hands the current dates to dateSource.
            fun generateMaData() {
                dateSource.refreshDates(dates)

                // Cleared first, so if building throws, the field is left empty rather than
                // holding the previous emission's sets.
                maLineDataSets = emptyList()

                val list: MutableList<ILineDataSet> = mutableListOf()
                val closingPrice = mainKData.map { it.closingPrice }
                // Only selected settings are used. A period equal to or above the number of closes
                // is skipped entirely, not drawn short.
                maSettingList
                    .filter { ma ->
                        ma.isSelected && ma.value < closingPrice.size
                    }.forEach { ma ->
                        // 移動視窗累計收盤價總和
                        var sum = 0f
                        // Sliding-window mean. Each point sits at the window's last day (toIndex),
                        // so the first point is at x = period − 1. Example: closes [1,2,3,4],
                        // period 3: index 0 sums 6 → Entry(2, 2); index 1 gives 6 − 1 + 4 = 9 →
                        // Entry(3, 3); index 2 has toIndex 4 > 3 → null.
                        val entries = closingPrice.indices.mapNotNull { index ->
                            val toIndex = index + ma.value - 1
                            if (toIndex <= closingPrice.lastIndex) {
                                // sum == 0f marks the first window. If a later running sum is
                                // exactly zero, the window is summed again from subList, which
                                // gives the same value.
                                sum = if (sum == 0f) {
                                    closingPrice.subList(index, index + ma.value).sum()
                                } else {
                                    sum - closingPrice[index - 1] + closingPrice[toIndex]
                                }
                                val entryY = sum / ma.value
                                Entry(toIndex.toFloat(), entryY)
                            } else {
                                null
                            }
                        }

                        // The period string becomes the label that getHighlightLegend prints
                        // before "MA".
                        list.add(LineDataSet(entries, ma.value.toString()).applyColor(ma.dataColor))
                    }
                maLineDataSets = list.toList()
            }

            // Local function that maps this emission's cost data onto the x positions of dates,
            // one line per cost series.
            fun generateCostData() {
                costLineDataSets = emptyList()

                val lineDataSets: MutableList<ILineDataSet> = mutableListOf()
                // Sorting by rank adds each line's entries in ascending x order, which
                // MPAndroidChart line data sets expect.
                val sortedCostDataList = costDataList.sortedBy { it.date.getDaysRank() }
                val selectedSettingList = costSettingList.filter { it.isSelected }
                val mainForceLineEntries = arrayListOf<Entry>()
                val foreignInvestorsLineEntries = arrayListOf<Entry>()
                val investmentTrustLineEntries = arrayListOf<Entry>()
                val financingEntries = arrayListOf<Entry>()
                val bollingerBandTopEntries = arrayListOf<Entry>()
                val bollingerBandAverageEntries = arrayListOf<Entry>()
                val bollingerBandBottomEntries = arrayListOf<Entry>()

                // With no selected setting, costLineDataSets stays empty, so no cost lines are
                // drawn and the legend omits the cost row.
                if (selectedSettingList.isNotEmpty()) {
                    sortedCostDataList.forEach { costDatum ->
                        val binarySearchIndex = dates.binarySearch(costDatum.date)

                        // A negative result means the cost date has no candle, and that datum is
                        // skipped.
                        if (binarySearchIndex >= 0) {
                            selectedSettingList.forEach { costSetting ->
                                when {
                                    costSetting.isMainForce -> {
                                        costDatum.mainForce?.let { mainForce ->
                                            val entry = Entry(binarySearchIndex.toFloat(), mainForce.toFloat())
                                            mainForceLineEntries.add(entry)
                                        }
                                    }

                                    costSetting.isForeignInvestors -> {
                                        costDatum.foreignInvestors?.let { foreignInvestors ->
                                            val entry = Entry(binarySearchIndex.toFloat(), foreignInvestors.toFloat())
                                            foreignInvestorsLineEntries.add(entry)
                                        }
                                    }

                                    costSetting.isInvestmentTrust -> {
                                        costDatum.investmentTrust?.let { investmentTrust ->
                                            val entry = Entry(binarySearchIndex.toFloat(), investmentTrust.toFloat())
                                            investmentTrustLineEntries.add(entry)
                                        }
                                    }

                                    costSetting.isFinancing -> {
                                        costDatum.financing?.let { financing ->
                                            val entry = Entry(binarySearchIndex.toFloat(), financing.toFloat())
                                            financingEntries.add(entry)
                                        }
                                    }

                                    // One Bollinger setting fills three lines: top, average and
                                    // bottom.
                                    costSetting.isBollingerBand -> {
                                        costDatum.bollingerBandTop?.let { bollingerBandTop ->
                                            val entry = Entry(binarySearchIndex.toFloat(), bollingerBandTop.toFloat())
                                            bollingerBandTopEntries.add(entry)
                                        }
                                        costDatum.bollingerBandAverage?.let { bollingerBandAverage ->
                                            val entry = Entry(binarySearchIndex.toFloat(), bollingerBandAverage.toFloat())
                                            bollingerBandAverageEntries.add(entry)
                                        }
                                        costDatum.bollingerBandBottom?.let { bollingerBandBottom ->
                                            val entry = Entry(binarySearchIndex.toFloat(), bollingerBandBottom.toFloat())
                                            bollingerBandBottomEntries.add(entry)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // All seven sets are added whenever any setting is selected, in the order the
                    // legend later prints them. Labels and colours come from CostSetting's pairs.
                    lineDataSets.add(
                        LineDataSet(mainForceLineEntries, CostSetting.mainForceLine.first).applyColor(CostSetting.mainForceLine.second)
                    )
                    lineDataSets.add(
                        LineDataSet(foreignInvestorsLineEntries, CostSetting.foreignInvestorsLine.first).applyColor(CostSetting.foreignInvestorsLine.second)
                    )
                    lineDataSets.add(
                        LineDataSet(investmentTrustLineEntries, CostSetting.investmentTrustLine.first).applyColor(CostSetting.investmentTrustLine.second)
                    )
                    lineDataSets.add(
                        LineDataSet(financingEntries, CostSetting.financingLine.first).applyColor(CostSetting.financingLine.second)
                    )
                    lineDataSets.add(
                        LineDataSet(bollingerBandTopEntries, CostSetting.bollingerBandTopLine.first).applyColor(CostSetting.bollingerBandTopLine.second)
                    )
                    lineDataSets.add(
                        LineDataSet(bollingerBandAverageEntries, CostSetting.bollingerBandAveLine.first).applyColor(CostSetting.bollingerBandAveLine.second)
                    )
                    lineDataSets.add(
                        LineDataSet(bollingerBandBottomEntries, CostSetting.bollingerBandBottomLine.first).applyColor(CostSetting.bollingerBandBottomLine.second)
                    )
                    costLineDataSets = lineDataSets.toList()
                }
            }

            // MA data is built before cost data; both must finish before the LineData below reads
            // the fields.
            generateMaData()
            generateCostData()

            val combinedData = CombinedData()
            // Candle i comes from mainKData[i], matching the x of the line entries.
            val candleListData = mainKData.toCandleData()

            // MA sets come before cost sets in the LineData.
            combinedData.setChartCombinedData(
                lineData = LineData(maLineDataSets + costLineDataSets),
                candleData = candleListData
            )
        }
    }

    /**
     * An index outside mainKData passes a null closing price to formatPrice.
     */
    override fun getHighlightPrice(index: Int): String {
        val stockProperty = stockSource.getPropertyValue()
        val closingPrice = mainKData.getOrNull(index)?.closingPrice
        return stockProperty.formatPrice(closingPrice)
    }

    /**
     * A missing datum or date falls back to orDefault's value.
     */
    override fun getHighlightDate(index: Int): String {
        val mainKDatum = mainKData.getOrNull(index)
        return mainKDatum?.date?.formatKLineDate().orDefault()
    }

    /**
     * Builds up to three rows: OHLC with the change, then MA values, then cost values, each for
     * the same index.
     */
    override fun getHighlightLegend(index: Int): SpannableStringBuilder {
        val stockProperty = stockSource.getPropertyValue()
        val mainKDatum = mainKData.getOrNull(index)
        return SpannableStringBuilder().apply {
            // The labels are open, high, low and close. A null datum passes nulls to formatPrice.
            append("開${mainKDatum?.openPrice.let(stockProperty::formatPrice)} 高${mainKDatum?.highestPrice.let(stockProperty::formatPrice)} 低${mainKDatum?.lowestPrice.let(stockProperty::formatPrice)} 收${mainKDatum?.closingPrice.let(stockProperty::formatPrice)} ")

            val priceChange = mainKDatum?.priceChange
            val quoteChange = mainKDatum?.quoteChange

            // A null or zero change gets "-"; positive gets ▲, negative ▼.
            val symbol = when {
                priceChange == null || priceChange == 0f -> "-"
                priceChange > 0 -> "▲"
                else -> "▼"
            }

            val color = when {
                // -1 is the colour int 0xFFFFFFFF, opaque white, used when there is no change.
                priceChange == null || priceChange == 0f -> -1
                priceChange > 0 -> defaultIncreasingColor
                else -> defaultDecreasingColor
            }

            appendWithColor("${symbol}${priceChange.let(stockProperty::formatPrice)} (${quoteChange.toNumberFormat(digits = 2)}%)", color)

            // The MA row starts on a new line only when at least one MA set exists.
            if (maLineDataSets.isNotEmpty()) append("\n")
            maLineDataSets.forEach { ma ->
                val maIndexDatum = ma.getEntryByIndex(index)?.y ?: return@forEach
                val previousMa = ma.getEntryByIndex(index - 1)?.y
                // The arrow compares with the entry at index − 1. With no previous entry it is
                // orDefault's value.
                val sign = when (previousMa) {
                    null -> null
                    else -> when {
                        // A difference of exactly 0 falls to "-".
                        sign(maIndexDatum - previousMa) == 1f -> "↑"
                        sign(maIndexDatum - previousMa) == -1f -> "↓"
                        else -> "-"
                    }
                }.orDefault()

                appendWithColor("${ma.label}MA ${maIndexDatum.toNumberFormat(digits = 2)}${sign} ", ma.color)
            }

            // The cost row starts on a new line whenever cost sets exist, even if none has an
            // entry at this index.
            if (costLineDataSets.isNotEmpty()) append("\n")
            costLineDataSets.forEach { cost ->
                val costIndexDatum = cost.getEntryByIndex(index)?.y ?: return@forEach
                appendWithColor("${cost.label}${costIndexDatum.toNumberFormat(digits = 2)} ", cost.color)
            }
        }
    }
}
