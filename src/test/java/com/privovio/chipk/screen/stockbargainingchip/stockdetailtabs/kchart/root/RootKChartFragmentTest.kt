package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.root

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.KSplitPriceChart
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import module.SharedPreferencesManager
import module.charts.components.CustomCombinedChart
import module.usecase.stocknamemap.StockProperty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** The stock page opened at its K-chart tab, as a paying member opens it, through the manifest's application. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class RootKChartFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val taipei = ZoneId.of("Asia/Taipei")
    /**
     * Today is taken in Taipei so that the trade timestamps built in records fall on the same
     * calendar day the page treats as today, whatever the host's zone.
     */
    private val today = LocalDate.now(taipei)

    /** 30 weekdays from Mon 2024-04-01: 22 in April, 8 in May; day i closes at 100 + i. */
    private val days = generateSequence(LocalDate.of(2024, 4, 1)) { it.plusDays(1) }
        .filter { it.dayOfWeek.value <= 5 }.take(30).map { it.format(DateTimeFormatter.BASIC_ISO_DATE) }.toList()

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Makes at most 300 attempts, idling the main looper before each check and sleeping 20 ms
     * after each miss, so it gives up after roughly six seconds plus idle time. It returns the
     * first non-null value, so callers return null until the data has its final shape.
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Each call adds one command table for stock 2330. The command code picks which page request
     * reads it, so several tables can coexist.
     */
    private fun table(cmdCode: Long, title: List<String>, rows: List<List<String>>) =
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(cmdCode, title, rows, "2330"))

    /** The day K records, and today's trades of the stock at Taipei times (hh, mm, ss) with their prices. */
    private fun records(vararg trades: Pair<Triple<Int, Int, Int>, Double>) {
        // Row i is open 99.5+i, high 101+i, low 98.5+i, close 100+i, volume 1000. Row 0 is
        // therefore 99.5/101/98.5/100 and row 29 is 128.5/130/127.5/129.
        table(15000101L, listOf("日期", "開盤價", "最高價", "最低價", "收盤價", "成交量", "漲跌", "漲跌幅"), days.mapIndexed { i, day ->
            listOf(day, "${99.5 + i}", "${101 + i}", "${98.5 + i}", "${100 + i}", "1000", "1", "1.0")
        })
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).add(StockDay("2330", 129.0, 141.5, 116.5))
        // Each trade time is a wall-clock time today in Taipei, turned into epoch seconds.
        StandInServer.table<StockTrade>(ChipKService.TRADES).addAll(trades.map { (time, price) ->
            StockTrade("2330", today.atTime(time.first, time.second, time.third).atZone(taipei).toEpochSecond(), price, 2, price - 0.5, price)
        })
    }

    private fun openStockPage(): StockBargainingChipActivity {
        SharedPreferencesManager.getInstance().setMemberLogin("guid-1", "token-1")
        // Adds the member record the page's membership check reads for the signed-in guid, which
        // the class doc calls a paying member.
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("guid-1", 1, "2999/12/31"))
        val check = StockBargainingChipActivity.createCheckTrialLimitIntent(app, "2330", "台積電", SubPageTab.KChart)
        // Class.forName gives Class<*>, so the cast to Class<Activity> is unchecked.
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(check.component!!.className) as Class<Activity>, check).setup()
        val page = waitFor<Intent> { shadowOf(app).nextStartedActivity }
        return Robolectric.buildActivity(StockBargainingChipActivity::class.java, page).setup().get()
    }

    private fun StockBargainingChipActivity.chart() = findViewById<CustomCombinedChart>(R.id.main_combinedChart)

    /** The main chart's candles once it holds [count] of them. */
    private fun StockBargainingChipActivity.candles(count: Int): List<CandleEntry> =
        waitFor { chart().data?.candleData?.dataSets?.single()?.entries()?.takeIf { it.size == count }?.map { it as CandleEntry } }

    /**
     * Field order matches every expected list below: open, high, low, close.
     */
    private fun CandleEntry.ohlc() = listOf(open, high, low, close)

    private fun IDataSet.entries() = (0 until entryCount).map { getEntryForIndex(it) }

    /**
     * single throws if no data set, or more than one, carries the label.
     */
    private fun CombinedData.line(label: String) = lineData.dataSets.single { it.label == label }.entries()

    @Test
    fun theDayChartHoldsTheCandlesAndAveragesOfTheRecordsAndWeekAndMonthRegroupThem() {
        // Today's candle should come out as open 130 (first trade), high 133, low 128 and close
        // 131 (the 13:00 trade).
        records(Triple(9, 0, 5) to 130.0, Triple(9, 30, 0) to 133.0, Triple(10, 0, 0) to 128.0, Triple(13, 0, 0) to 131.0)
        val page = openStockPage()
        assertTrue(page.findViewById<RadioButton>(R.id.day_k_radioButton).isChecked)

        // the 30 recorded days, then today's candle from the live quote
        val days = page.candles(31)
        assertEquals(listOf(99.5f, 101f, 98.5f, 100f), days.first().ohlc())
        assertEquals(listOf(130f, 133f, 128f, 131f), days.last().ohlc())
        val data = page.chart().data
        // The last 5-average takes days 26–29 (closes 126–129) plus today's 131, giving 641 / 5 =
        // 128.2.
        assertEquals((126 + 127 + 128 + 129 + 131) / 5f, data.line("5").last().y, 1e-4f)
        // The first average point sits at x = 4, the fifth candle and the first with five closes.
        // The last sits at x = 30, today's candle.
        assertEquals(listOf(4f, 30f), data.line("5").let { listOf(it.first().x, it.last().x) })
        assertEquals(listOf("5", "10", "20"), data.lineData.dataSets.map { it.label }.filter { it.all(Char::isDigit) })
        val legend = page.findViewById<TextView>(R.id.main_legend_textView).text.toString()
        assertTrue(legend, legend.startsWith("開${StockProperty.STOCK.formatPrice(130.0)} 高${StockProperty.STOCK.formatPrice(133.0)}"))

        // weeks of five days: the first day's open, the highest high, the lowest low, the last close
        page.findViewById<RadioButton>(R.id.week_k_radioButton).performClick()
        // The 30 records fill six Monday-to-Friday weeks, and today's live candle does not add a
        // seventh. Week 1 is days 0–4 (99.5/105/98.5/104) and week 6 is days 25–29.
        val weeks = page.candles(6)
        assertEquals(listOf(99.5f, 105f, 98.5f, 104f), weeks.first().ohlc())
        assertEquals(listOf(124.5f, 130f, 123.5f, 129f), weeks.last().ohlc())

        page.findViewById<RadioButton>(R.id.month_k_radioButton).performClick()
        // April holds days 0–21 (open 99.5, high 122, low 98.5, close 121). May holds days 22–29
        // (open 121.5, high 130, low 120.5, close 129).
        assertEquals(listOf(listOf(99.5f, 122f, 98.5f, 121f), listOf(121.5f, 130f, 120.5f, 129f)), page.candles(2).map { it.ohlc() })
    }

    @Test
    fun theMinuteChartEndsWithTheDaysOneMinuteCandlesOfItsTrades() {
        // The 9:00 minute gets two trades (130 then 132), 9:01 gets one at 131 and 9:03 gets one
        // at 133. No trade falls in 9:02, so that minute has no candle.
        records(Triple(9, 0, 5) to 130.0, Triple(9, 0, 40) to 132.0, Triple(9, 1, 10) to 131.0, Triple(9, 3, 0) to 133.0)
        val minute = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
        // The row stamped today at 9:00 is all 1s. The expected count of five (two of yesterday's
        // rows plus three trade minutes) shows that today's trade candles replace it.
        table(15000105L, listOf("時間", "開盤價", "最高價", "最低價", "收盤價", "成交量"), listOf(
            listOf(today.minusDays(1).atTime(13, 29).format(minute), "120", "121", "119", "120.5", "3"),
            listOf(today.minusDays(1).atTime(13, 30).format(minute), "120.5", "122", "120", "121", "5"),
            listOf(today.atTime(9, 0).format(minute), "1", "1", "1", "1", "1")
        ))
        val page = openStockPage()
        page.findViewById<RadioButton>(R.id.minute_k_radioButton).performClick()

        // yesterday's recorded minutes, then one candle per minute of today's trades
        val candles = page.candles(5)
        // Index 1 is yesterday's 13:30 row, the last recorded minute before today's.
        assertEquals(listOf(120.5f, 122f, 120f, 121f), candles[1].ohlc())
        assertEquals(listOf(listOf(130f, 132f, 130f, 132f), listOf(131f, 131f, 131f, 131f), listOf(133f, 133f, 133f, 133f)),
            candles.drop(2).map { it.ohlc() })
    }

    @Test
    fun theSplitPageShowsTheVolumePerPriceOfTheChosenDays() {
        records(Triple(9, 0, 5) to 130.0)
        table(15000110L, listOf("日期", "成交價", "成交量"), days.flatMapIndexed { i, day ->
            listOf(listOf(day, "100", "10"), listOf(day, "101", "$i"))
        })
        val page = openStockPage()
        page.findViewById<RadioButton>(R.id.split_price_volume_radioButton).performClick()

        // the last 20 days: 20 × 10 lots at 100, 10 + … + 29 at 101, the heavier one picked
        fun bars(total: Float) = waitFor {
            // Waits until the bar volumes add up to total, so a read after a period change cannot
            // pass on the previous period's bars.
            page.findViewById<KSplitPriceChart>(R.id.split_price_volume_chart)?.data?.dataSets?.single()?.entries()?.map { it.x to it.y }?.takeIf { bars -> bars.sumOf { it.second.toDouble() } == total.toDouble() }
        }
        // The last 20 days are rows 10–29. Price 100 gets 20 × 10 = 200 and price 101 gets 10 + …
        // + 29 = 390, so the total is 590.
        assertEquals(listOf(100f to 200f, 101f to 390f), bars(590f))
        val split = page.findViewById<View>(R.id.split_price_volume_container)
        // each day's volume under its candle
        assertEquals(1000f, split.findViewById<CustomCombinedChart>(R.id.volume_chart).data.barData.dataSets.single().getEntryForIndex(0).y)
        // The text shows the heavier bar's volume (390 at price 101), and the next line shows its
        // price.
        assertEquals("390 張", split.findViewById<TextView>(R.id.volume_textView).text.toString())
        assertEquals(StockProperty.STOCK.formatPrice(101.0), split.findViewById<TextView>(R.id.price_textView).text.toString())
        // a paying member is not held to the split page's trials
        assertEquals(View.GONE, split.findViewById<View>(R.id.un_enable_mask_constraintLayout).visibility)

        // This period covers all 30 rows: 30 × 10 = 300 at 100, and 0 + … + 29 = 435 at 101.
        page.findViewById<RadioGroup>(R.id.split_period_radioGroup).check(R.id.split_period_3_RadioButton)
        assertEquals(listOf(100f to 300f, 101f to 435f), bars(735f))
    }

    @Test
    fun theChosenMainChartTypeComesBackWhenThePageOpensAgain() {
        records(Triple(9, 0, 5) to 130.0)
        val first = openStockPage()
        first.findViewById<RadioButton>(R.id.month_k_radioButton).performClick()
        // Waits for the month candles to be drawn before finishing, so the month choice has been
        // applied.
        first.candles(2)
        first.finish()

        val again = openStockPage()
        // The second page opens with month still checked and draws April's candle first without
        // any click.
        assertTrue(again.findViewById<RadioButton>(R.id.month_k_radioButton).isChecked)
        assertEquals(listOf(99.5f, 122f, 98.5f, 121f), again.candles(2).first().ohlc())
    }
}
