/*
 * Checks the chart helpers that turn price lists into MPAndroidChart data: candle and
 * moving-average sets built from K data, entry lookup by x, bar colours by rise or fall, month
 * limit lines on the x axis and SI-suffixed axis labels. Both the candle test and the lookup test
 * use the five closes 1 to 5 with a single 3-period MA setting.
 */
package module.charts

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import module.charts.components.CustomCombinedChart
import module.charts.data.KCandleDatum
import module.charts.formatter.LargeValueFormatter
import module.charts.uidatamodel.KMaLineUiDatum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartDataTest {
    private data class Candle(
        override val openPrice: Float,
        override val highestPrice: Float,
        override val lowestPrice: Float,
        override val closingPrice: Float
    ) : KCandleDatum

    private val closes = listOf(1f, 2f, 3f, 4f, 5f)
    /**
     * KMaLineUiDatum value 3 sets the period and gives the label MA3; color 7 reaches the line set
     * unchanged.
     */
    private val ma3 = closes.toMaLineDataSets(listOf(KMaLineUiDatum(value = 3, color = 7)))

    @Test
    fun candlesAndMovingAveragesFromKData() {
        // Each candle opens 0.5 below its close, with a high of close + 1 and a low of close - 1;
        // the second candle, close 2, gives x 1, open 1.5, high 3 and low 1.
        val candles = closes.map { Candle(it - 0.5f, it + 1, it - 1, it) }.toCandleData(label = "K")
        val candleSet = candles.getDataSetByLabel("K", false)
        val second = candleSet.getEntryForIndex(1)
        assertEquals(listOf(1f, 1.5f, 3f, 1f, 2f), listOf(second.x, second.open, second.high, second.low, second.close))
        val ma = ma3.single()
        assertEquals("MA3", ma.label)
        assertEquals(7, ma.color)
        // each point is the mean of the 3 closes ending at its x: (1 + 2 + 3) / 3 at x = 2, and so on
        assertEquals(listOf(2f to 2f, 3f to 3f, 4f to 4f), (0 until ma.entryCount).map { ma.getEntryForIndex(it).run { x to y } })

        // replacing only the candles (the live candle) keeps the MA lines
        val data = CombinedData().setChartCombinedData(lineData = LineData(ma3), candleData = candles)
        val lines = data.lineData
        // Passing only candleData keeps the existing lineData object instead of clearing it.
        data.setChartCombinedData(candleData = listOf(Candle(1f, 2f, 0f, 2f)).toCandleData(label = "K"))
        assertSame(lines, data.lineData)
        assertEquals(1, data.candleData.entryCount)
    }

    @Test
    fun entryIsLookedUpByXNotByPosition() {
        val ma = ma3.single()
        // getEntryByIndex finds the entry whose x equals the index; the MA set starts at x 2, so
        // index 4 is its third entry, with y 4.
        assertEquals(4f, ma.getEntryByIndex(index = 4)?.y)
        assertEquals(2f, ma.getEntryByIndex(index = 2)?.y)
        // before the first full window there is no MA value
        assertNull(ma.getEntryByIndex(index = 1))
    }

    @Test
    fun barsAreColouredByRiseOrFall() {
        val bars = listOf(10f, 20f, 30f).toBarDataWithRelativeColor(label = "V", sourceValues = listOf(1.5, 0.0, -2.0))
        val set = bars.getDataSetByLabel("V", false)
        assertEquals(listOf(10f, 20f, 30f), (0 until set.entryCount).map { set.getEntryForIndex(it).y })
        // Source values 1.5 and 0.0 both give the increasing colour and -2.0 gives the decreasing
        // one; the bar heights come from the first list, not from the source values.
        assertEquals(listOf(defaultIncreasingColor, defaultIncreasingColor, defaultDecreasingColor), set.colors)
    }

    @Test
    fun xAxisLimitLinesMarkEveryGapthMonthStart() {
        val chart = CustomCombinedChart(ApplicationProvider.getApplicationContext<Context>())
        val dates = listOf("20240130", "20240131", "20240201", "20240229", "20240301", "20240402", "20240403")
        // The 2 is the gap, so every second month start gets a line, and each line receives the
        // yOffset of 4.
        chart.setXAxisLimitLines(dates, 2, yOffset = 4f)
        // months start at x 0 (Jan), 2 (Feb), 4 (Mar), 5 (Apr); every second one gets a line
        assertEquals(listOf(0f to "2024/01", 4f to "2024/03"), chart.xAxis.limitLines.map { it.limit to it.label })
        assertEquals(4f, chart.xAxis.limitLines.first().yOffset)
    }

    @Test
    fun axisValuesGetSiSuffixesAndValuesBelowOneStayPlain() {
        val formatter = LargeValueFormatter()
        // 12345 becomes 12k with the fraction dropped; 0.5 and -0.5 have a magnitude below one and
        // get no suffix.
        assertEquals(listOf("12k", "0.5", "-0.5"), listOf(12345f, 0.5f, -0.5f).map { formatter.getFormattedValue(it) })
    }
}
