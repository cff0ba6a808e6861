/*
 * Turns use-case K data into main-chart candles and builds the main chart's line sets. Moving
 * averages are computed from candle closes, and cost lines come from cost rows. Both builders
 * return ILineDataSet lists ready for a LineData, each coloured and stripped of circles, values
 * and highlight by applyColor.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.privovio.chipk.extension.toFloatOrZero
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart.data.MainKDatum
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.applyColor
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting.CostSetting
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSetting
import module.usecase.kchart.cost.UseCaseCostDatum
import module.usecase.kchart.maink.UseCaseKDatum

/**
 * Converts each price and change field with toFloatOrZero and keeps the date string as given, so
 * the candle's x order follows the order of the list.
 */
internal fun UseCaseKDatum.toMainKDatum() = MainKDatum(
    date = date,
    openPrice = openPrice.toFloatOrZero(),
    highestPrice = highestPrice.toFloatOrZero(),
    lowestPrice = lowestPrice.toFloatOrZero(),
    closingPrice = closingPrice.toFloatOrZero(),
    priceChange = priceChange.toFloatOrZero(),
    quoteChange = quoteChange.toFloatOrZero()
)

/**
 * The shown moving averages of these candles' closes, labelled by their period: each point is the
 * mean of the window ending at its x, so a 5-candle line starts at x = 4; a period as long as the
 * data gives no line.
 */
internal fun List<MaSetting>.toLineDataSets(mainKData: List<MainKDatum>): List<ILineDataSet> {
    val closes = mainKData.map { it.closingPrice }
    // A setting is kept only when it is selected and its period is shorter than the number of
    // closes. For example, closes 10, 11, 12, 13, 14 with period 3 give entries at x = 2, 3, 4
    // with means 11, 12, 13. Each window is summed afresh, so the work grows with data size times
    // period. The label is the bare period, which the month chart's legend prefixes to "MA".
    return filter { it.isSelected && it.value < closes.size }.map { ma ->
        val entries = (ma.value - 1..closes.lastIndex).map { end ->
            Entry(end.toFloat(), closes.subList(end - ma.value + 1, end + 1).sum() / ma.value)
        }
        LineDataSet(entries, ma.value.toString()).applyColor(ma.dataColor)
    }
}

/**
 * The cost lines, x being the row's index: none when no cost is shown, else all seven lines (the
 * Bollinger band is three), with points only for the shown ones.
 */
@JvmName("toCostLineDataSets")
internal fun List<CostSetting>.toLineDataSets(costData: List<UseCaseCostDatum>): List<ILineDataSet> {
    // With no cost selected, no sets are returned at all. Once any is selected, all seven sets
    // always come back in this fixed order, and the unselected ones are empty, so the list's
    // length and order never depend on the choice.
    if (none { it.isSelected }) return emptyList()
    fun line(line: Pair<String, Int>, isShown: (CostSetting) -> Boolean, value: (UseCaseCostDatum) -> Double?): ILineDataSet {
        // A line gets points when any selected setting has its type. Rows whose value is null are
        // skipped, and the rest keep their row index as x. For example, main-force values null,
        // 50.0, 51.2 give entries at x = 1 and x = 2 only.
        val entries = if (any { it.isSelected && isShown(it) }) {
            costData.mapIndexedNotNull { index, datum -> value(datum)?.let { Entry(index.toFloat(), it.toFloat()) } }
        } else emptyList()
        return LineDataSet(entries, line.first).applyColor(line.second)
    }
    return listOf(
        line(CostSetting.mainForceLine, CostSetting::isMainForce, UseCaseCostDatum::mainForce),
        line(CostSetting.foreignInvestorsLine, CostSetting::isForeignInvestors, UseCaseCostDatum::foreignInvestors),
        line(CostSetting.investmentTrustLine, CostSetting::isInvestmentTrust, UseCaseCostDatum::investmentTrust),
        line(CostSetting.financingLine, CostSetting::isFinancing, UseCaseCostDatum::financing),
        line(CostSetting.bollingerBandTopLine, CostSetting::isBollingerBand, UseCaseCostDatum::bollingerBandTop),
        line(CostSetting.bollingerBandAveLine, CostSetting::isBollingerBand, UseCaseCostDatum::bollingerBandAverage),
        line(CostSetting.bollingerBandBottomLine, CostSetting::isBollingerBand, UseCaseCostDatum::bollingerBandBottom)
    )
}
