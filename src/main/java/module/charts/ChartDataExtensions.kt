/*
 * Builds MPAndroidChart data for the stock charts from plain lists: candles, moving-average lines
 * and coloured bars, all placed at an x equal to the list index. Because every set uses that same
 * x scheme, getEntryByIndex can find the matching point in any set. For the same reason,
 * setChartCombinedData can swap one part of a CombinedData and keep the others.
 */
package module.charts

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import module.charts.data.KCandleDatum
import module.charts.uidatamodel.KMaLineUiDatum

/**
 * The entry whose x is [index] (chart x values are indices into the day list), or null when the
 * set has none there, e.g. before an MA line's first full window.
 */
fun IBarLineScatterCandleBubbleDataSet.getEntryByIndex(index: Int): Entry? =
    getEntryForXValue(index.toFloat(), Float.NaN)?.takeIf { it.x == index.toFloat() }

/**
 * Puts the given parts into this combined data; a part left null keeps what was there, so the
 * live candle can be replaced without rebuilding the MA lines.
 */
fun CombinedData.setChartCombinedData(
    lineData: LineData? = null,
    barData: BarData? = null,
    candleData: CandleData? = null
): CombinedData {
    lineData?.let { setData(it) }
    barData?.let { setData(it) }
    candleData?.let { setData(it) }
    // Returns the same instance so the call can be chained.
    return this
}

/** One candle per datum at x = its index, coloured by rise (close above open) or fall. */
fun List<KCandleDatum>.toCandleData(label: String = ""): CandleData {
    // CandleEntry takes its arguments in this order: x, shadow high, shadow low, open and close.
    val entries = mapIndexed { index, datum ->
        CandleEntry(
            index.toFloat(),
            datum.highestPrice,
            datum.lowestPrice,
            datum.openPrice,
            datum.closingPrice
        )
    }
    return CandleData(CandleDataSet(entries, label).apply {
        increasingColor = defaultIncreasingColor
        decreasingColor = defaultDecreasingColor
        setDrawValues(false)
    })
}

/**
 * Moving averages of these closing prices, one line per [maLineUiData]: each point is the mean of
 * the window ending at its x, so a 5-day line starts at x = 4.
 */
fun List<Float>.toMaLineDataSets(
    maLineUiData: List<KMaLineUiDatum> = KMaLineUiDatum.defaultKMaLineUiData
): List<ILineDataSet> = maLineUiData.map { ma ->
    var sum = 0f
    val entries = mutableListOf<Entry>()
    forEachIndexed { index, close ->
        sum += close
        // This is a sliding window: the close that leaves the window is subtracted, so sum always
        // covers the last ma.value closes. For a 3-day line over closes 1, 2, 3 and 4, the sum at
        // index 2 is 6, giving 2, and at index 3 it is 10 minus 1, giving 3.
        if (index >= ma.value) sum -= this[index - ma.value]
        // No point is added before the first full window, so each line's first x is ma.value minus
        // 1.
        if (index >= ma.value - 1) entries.add(Entry(index.toFloat(), sum / ma.value))
    }
    // The legend label joins the datum's prefix with its period.
    LineDataSet(entries, ma.labelPrefix + ma.value).apply {
        color = ma.color
        setDrawCircles(false)
        setDrawValues(false)
        isHighlightEnabled = false
    }
}

/**
 * One bar per value at x = its index, coloured by the sign of the matching source value (e.g. the
 * day's price change): rise colour for zero or more, fall colour below zero.
 */
fun List<Float>.toBarDataWithRelativeColor(label: String, sourceValues: List<Double>): BarData {
    val entries = mapIndexed { index, value -> BarEntry(index.toFloat(), value) }
    return BarData(BarDataSet(entries, label).apply {
        // Each colour is taken from the source value at the same position, so sourceValues must
        // line up with this list. NaN fails the >= 0 test and gets the fall colour.
        colors = sourceValues.map { if (it >= 0) defaultIncreasingColor else defaultDecreasingColor }
        setDrawValues(false)
    })
}
