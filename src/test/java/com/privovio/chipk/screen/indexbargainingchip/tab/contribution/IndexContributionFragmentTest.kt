/*
 * Checks the index page's contribution tab end to end. It seeds StandInServer with the index's
 * weight table, the TWA00 close table, and a day record and tick for three stocks. It then opens
 * IndexBargainingChipActivity on that tab and reads the rows from the RecyclerView's
 * IndexContributionAdapter. Rows with an empty stockId are blank entries, so the test waits for a
 * filled first row before asserting. It then switches to the second tab and waits again.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.contribution

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.indexbargainingchip.IndexBargainingChipActivity
import com.privovio.chipk.screen.indexbargainingchip.tab.IndexTab
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** The index page's contribution tab, through the manifest's application and its Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class IndexContributionFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun theContributionTabRanksTheIndexStocksByTheirWeightTimesTheirChange() {
        // weight (% of the market) x yesterday's TWA00 close x today's change
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE) += listOf(
            DtnoTable(13719248L, listOf("股票代號", "股票名稱", "市值比重(%)"),
                listOf(listOf("2330", "台積電", "30"), listOf("2317", "鴻海", "5"), listOf("2454", "聯發科", "4"))),
            DtnoTable(14620892L, listOf("股票代號", "股票名稱", "收盤價", "日期"), listOf(listOf("TWA00", "加權指數", "17000", "20240102")))
        )
        // Each stock gets a reference price, values 10% above and below it, and one tick whose
        // price is the given current value. That makes the changes +2% for 2330, -2% for 2317 and
        // +5% for 2454.
        listOf(Triple("2330", 500.0, 510.0), Triple("2317", 100.0, 98.0), Triple("2454", 800.0, 840.0)).forEach { (id, ref, now) ->
            StandInServer.table<StockDay>(ChipKService.STOCK_DAYS) += StockDay(id, ref, ref * 1.1, ref * 0.9)
            StandInServer.table<StockTrade>(ChipKService.TRADES) += StockTrade(id, 1_700_000_000L, now, 1, now, now)
        }
        val page = Robolectric.buildActivity(IndexBargainingChipActivity::class.java,
            IndexBargainingChipActivity.createIntent(app, "TWA00", "加權指數", IndexTab.TITLE_CONTRIBUTION)).setup().get()
        val rows = { (page.findViewById<RecyclerView>(R.id.contribution_recyclerView)?.adapter as? IndexContributionAdapter)?.currentList.orEmpty() }
        // Polls up to 250 times, 20 ms apart, draining the main looper only while the condition is
        // false. It never fails by itself, so a timeout shows up in the asserts that follow.
        val waitFor = { condition: () -> Boolean -> repeat(250) { if (!condition()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } } }
        waitFor { rows().firstOrNull()?.stockId?.isNotEmpty() == true }

        val ranked = rows().filter { it.stockId.isNotEmpty() }
        // 2317 moved down, so only the two gainers are ranked on the first tab.
        assertEquals(listOf(1 to "2330", 2 to "2454"), ranked.map { it.rank to it.stockId })
        // Rounded to two decimals: 0.30 x 17000 x 0.02 = 102 for 2330, and 0.04 x 17000 x 0.05 =
        // 34 for 2454.
        assertEquals(listOf(102.0, 34.0), ranked.map { it.contribution }.map { Math.round(it * 100) / 100.0 })
        page.findViewById<TabLayout>(R.id.contribution_tabLayout)!!.getTabAt(1)!!.select()
        waitFor { rows().firstOrNull()?.stockId == "2317" }
        // The second tab lists 2317, whose product works out to 0.05 x 17000 x -0.02 = -17,
        // followed by a blank row.
        assertEquals(listOf("2317", ""), rows().take(2).map { it.stockId })
    }
}
