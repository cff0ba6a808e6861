/*
 * Opens IndexBargainingChipActivity for TXF1 on its technical-analysis tab and checks the K-line
 * chart built from daily rows seeded in the RealTimeAfterMarketWeb table. The chart fragment is
 * nested inside a page fragment, so it is found through the child fragment managers. waitUntil
 * idles the looper until the candles and the legend are filled.
 */
package com.privovio.chipk.screen.indexbargainingchip

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.indexbargainingchip.tab.kchart.ProductKChartFragment
import com.privovio.chipk.screen.indexbargainingchip.tab.kchart.chartcomponents.MainCombinedChart
import module.usecase.productk.FuturesKDataUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class IndexBargainingChipActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Idles the main looper up to 200 times with 20 ms sleeps. It returns without failing on
     * timeout.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun futureOpensOnItsKLineTabWithTheDailyCandles() {
        val title = listOf("日期", "開盤價", "最高價", "最低價", "收盤價", "成交量", "成交金額", "漲跌", "漲跌幅")
        // The table is tied to TXF1 through assignId, the same id passed to createIntent below.
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(
            DtnoTable(FuturesKDataUseCase.CMD_CODE, title, listOf(
                listOf("20240103", "17600", "17700", "17500", "17650", "90000", "0", "50", "0.28"),
                listOf("20240102", "17550", "17620", "17480", "17600", "80000", "0", "-20", "-0.11")
            ), assignId = "TXF1")
        )
        val activity = Robolectric.buildActivity(
            IndexBargainingChipActivity::class.java,
            IndexBargainingChipActivity.createIntent(app, "TXF1", "台指期", "技術分析")
        ).setup().get()

        val tabLayout = activity.findViewById<TabLayout>(R.id.index_tabLayout)
        assertEquals(listOf("今日走勢", "技術分析"), (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() })
        // Page 1 is the 技術分析 tab, because that label is the fourth createIntent argument.
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.index_viewPager2).currentItem)

        // Searches every top-level fragment's children for ProductKChartFragment, and yields null
        // until its view and chart exist.
        val chart = { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ProductKChartFragment>().firstOrNull()?.view?.findViewById<MainCombinedChart>(R.id.main_combinedChart) }
        waitUntil { chart()?.data?.candleData != null && activity.findViewById<TextView>(R.id.legend_content_textView)?.text?.isNotEmpty() == true }
        // Candles run oldest first, the reverse of the seeded rows, so the closes read 17600 and
        // then 17650.
        assertEquals(listOf(17600f, 17650f), chart()!!.data.candleData!!.dataSets[0].let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).close } })
        // The legend describes the newest row: open, high, low and close, then the change of 50
        // with two decimals and the 0.28 percent.
        assertTrue(activity.findViewById<TextView>(R.id.legend_content_textView).text.startsWith("開17600 高17700 低17500 收17650 ▲50.00 (0.28%)"))
        // The time label shows the newest row's date with slashes between year, month and day.
        assertEquals("2024/01/03", activity.findViewById<TextView>(R.id.time_textView).text.toString())
    }
}
