/*
 * Builds a DayKChart on the real use cases over RealTimeAfterMarketWeb, with day candles and cost
 * rows put in StandInServer's table, and checks the combined chart data it emits for one stock.
 * The live quote goes into InstantKSource before the chart is built. The cost lines are placed by
 * matching their dates against the candles, and the highlight legend is read at a candle index.
 * StandInServer is cleared after each test so rows do not leak into the next.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.kmainchart

import com.google.gson.Gson
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.datasource.DateSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.costsetting.CostSettingSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.instantK.InstantKSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.masetting.MaSettingSource
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import java.time.LocalDateTime
import java.time.ZoneId
import module.usecase.kchart.cost.CostDataUseCaseImpl
import module.usecase.kchart.maink.KDataUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DayKChartTest {
    @After
    fun tearDown() = StandInServer.clear()

    /**
     * Adds one DtnoTable under the given command code for stock 2330. The title names the columns
     * and each row lists its cells as strings in that order.
     */
    private fun table(cmdCode: Long, title: List<String>, vararg rows: List<String>) =
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(cmdCode, title, rows.toList(), "2330"))

    @Test
    fun costLinesSitAtTheirDaysAndOnlyTheShownCostHasPoints() {
        table(15000101L, listOf("日期", "開盤價", "最高價", "最低價", "收盤價", "漲跌", "漲跌幅"),
            listOf("20240102", "99", "101", "98", "100", "1", "1.0"),
            listOf("20240103", "100", "102", "99", "101", "1", "1.0"),
            listOf("20240104", "101", "103", "100", "102", "1", "1.0"))
        // unsorted, and one day the candles do not have
        table(15000106L, listOf("日期", "主力成本", "外資成本"),
            listOf("20240104", "101.5", "99"), listOf("20231229", "98", "97"), listOf("20240102", "100", "97"))
        val web = RealTimeAfterMarketWeb()
        val instantK = InstantKSource()
        // the live quote of the last recorded day adds no candle, and its prices replace that day's
        val quoteTime = LocalDateTime.of(2024, 1, 4, 10, 0).atZone(ZoneId.of("Asia/Taipei")).toEpochSecond()
        instantK.refreshInstantK(StockInstantData(openPrice = 101.0, maxPrice = 106.0, minPrice = 100.0, closePrice = 105.0, marketTime = quoteTime))
        // Every source is a fresh instance, so the default MA and cost settings decide which lines
        // get points.
        val chart = DayKChart(KDataUseCaseImpl(web, Gson()), CostDataUseCaseImpl(web, Gson()), instantK, MaSettingSource(), CostSettingSource(), DateSource(), StockSource())

        val data = chart.getCombinedData("2330", MainChartType.Normal.Day.UnOriginal).blockingFirst()
        assertEquals(3, data.candleData.entryCount)
        // Index 2 is the third and last day. Its recorded close of 102 gives way to the quote's
        // 105.
        assertEquals(105f, data.candleData.getDataSetByIndex(0).getEntryForIndex(2).close)
        fun line(label: String) = data.lineData.getDataSetByLabel(label, false).let { set ->
            (0 until set.entryCount).map { set.getEntryForIndex(it).let { entry -> entry.x to entry.y } }
        }
        // x is the candle index. The first day's 100 lands at 0 and the third day's 101.5 at 2.
        // The second day has no cost row, so it has no point, and the row dated before the first
        // candle is dropped.
        assertEquals(listOf(0f to 100f, 2f to 101.5f), line("主力成本"))
        // Only 主力成本 is shown under a fresh CostSettingSource, so 外資成本 keeps its label but holds no
        // entries.
        assertEquals(emptyList<Pair<Float, Float>>(), line("外資成本"))
        val legend = chart.getHighlightLegend(2).toString()
        // At index 2 the legend's last line is the shown cost, written with two decimals.
        assertTrue(legend, legend.endsWith("\n主力成本101.50 "))
    }
}
