/*
 * Runs the whole app on Robolectric and reads the inventory tab's pages through their views. setUp
 * seeds the StandInServer tables with a member, three stock profiles and three days of price
 * changes for two stocks. show then stores encrypted broker holdings, opens the main page through
 * AppRun and selects a tab. Pages load off the main thread, so every read goes through eventually,
 * which lays the tab out again until the value appears. pageWith and rows look only at the pager
 * pages and list rows that are currently laid out. AppRun.reset in tearDown undoes the app state
 * between tests.
 */
package com.privovio.chipk.screen.mainpage.inventory

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.material.tabs.TabLayout
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory.InventoryDetail
import com.privovio.mobilebackend.dataservice.FUND_ID_180_TABLE
import com.privovio.mobilebackend.dataservice.FundId180Row
import module.SharedPreferencesManager
import module.usecase.inventory.BrokerImportedStatus
import module.usecase.inventory.InventoryEncryption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The inventory tab's intraday stats and win rate pages as a member with imported holdings opens them from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class RootInventoryFragmentTest {
    @Before
    fun setUp() {
        // Clears all seeded tables so rows from an earlier test can't leak into this one.
        StandInServer.clear()
        // The guid and token here are the ones show passes to openMainPage, so the main page opens
        // as this member.
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("a@b.c", "pw", "member-1", "token-1"))
        // The fourth value is the day's change the intraday page uses when a stock has no tick:
        // 2317's −1 becomes +2,000 on its 2000 short shares. 1101 has no day data, which the win
        // rate test depends on.
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).addAll(listOf(
            FundId180Row("2330", "台積電", 600.0, 6.0, 1.01, 1L), FundId180Row("2317", "鴻海", 100.0, -1.0, -0.99, 1L),
            FundId180Row("1101", "台泥", 40.0, 0.0, 0.0, 1L)))
        // day K data: 2330 up, down, up; 2317 down, up, down
        dayChanges("2330", 5, -2, 6)
        // 2330 has 2 up days out of 3 (66.7%), 2317 has 1 (33.3%); the win rate test reads exactly
        // these figures.
        dayChanges("2317", -1, 1, -1)
    }

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Adds one table per stock with a date column and a change column, one row per change; row i
     * gets a date string ending in 10 + i, so the changes keep their order as consecutive days.
     */
    private fun dayChanges(stockId: String, vararg changes: Int) {
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(15000101L, listOf("日期", "漲跌"),
            changes.mapIndexed { day, change -> listOf("202612${10 + day}", "$change") }, stockId))
    }

    /**
     * Set by show and read by eventually, so eventually only works after show has run.
     */
    private lateinit var root: View

    /** 2330: 1000 shares bought; 2317: 2000 shares sold short; opens the main page on the inventory tab at [page]. */
    private fun show(page: InventoryTab, vararg more: Inventory): View {
        // Set before the main page opens, so the flag is already there when the tab first loads.
        SharedPreferencesManager.getInstance().setInventoryImported(true)
        // All holdings sit under one broker entry; the extra [more] inventories are appended after
        // 2330 and 2317.
        KoinContextHandler.get().get<InventoryEncryption>().encryptAndStore(listOf(BrokerImportedStatus("B1", "凱基", listOf(
            Inventory("2330", listOf(InventoryDetail(0, 1000, 500_000.0))),
            Inventory("2317", listOf(InventoryDetail(2, 2000, 240_000.0)))) + more, "A1", "p", 1L, true)))
        // get() waits for the opened main page activity.
        val main = AppRun.openMainPage("member-1", "token-1").get()
        // single() fails the test unless exactly one RootInventoryFragment is attached.
        root = main.supportFragmentManager.fragments.filterIsInstance<RootInventoryFragment>().single().requireView()
        // the pages come in once the market's calendar is read
        eventually(true) { root.findViewById<ViewPager>(R.id.root_inventory_viewPager).childCount > 1 }
        // The tab index is taken from the enum ordinal, so InventoryTab's order must match the tab
        // order in the layout.
        root.findViewById<TabLayout>(R.id.root_inventory_tabLayout).getTabAt(page.ordinal)!!.select()
        eventually(true) { root.findViewById<ViewPager>(R.id.root_inventory_viewPager).currentItem == page.ordinal }
        return root
    }

    /** Lays the tab out until [actual] gives [expected] (the pages load off the main thread), then compares. */
    private fun <T> eventually(expected: T, actual: () -> T) {
        // Measures and lays out at 1080 × 1920 on every pass so the pager and lists attach
        // children for data that has arrived; runCatching turns lookups that throw while views are
        // missing, such as pageWith's single, into false so polling goes on.
        AppRun.runUntil {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            runCatching { actual() == expected }.getOrDefault(false)
        }
        // If the condition never came true, this assert reports the value actually shown instead
        // of a bare timeout.
        assertEquals(expected, actual())
    }

    /** The pager's page that holds [id]. */
    private fun View.pageWith(id: Int): View = findViewById<ViewPager>(R.id.root_inventory_viewPager).let { pager ->
        (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.findViewById<View>(id) != null }
    }

    /** The texts of [textId] in the shown rows of the content list of the page that holds [pageId]. */
    private fun View.rows(pageId: Int, textId: Int): List<String> {
        val list = pageWith(pageId).findViewById<RecyclerView>(R.id.content_recyclerView)
        // Reads only the laid-out children, so rows scrolled past the 1920-pixel height are not
        // included.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(textId).text.toString() }
    }

    @Test
    fun intradayStatsSumTodaysChangeOverTheNetSharesLiveAndChartTheRecentDays() {
        // 2330 now trades at 610, 10 above its reference
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).add(StockDay("2330", 600.0, 660.0, 540.0))
        // With the trade at 610, 2330's intraday gain is 1000 × (610 − 600) = 10,000.
        StandInServer.table<StockTrade>(ChipKService.TRADES).add(StockTrade("2330", 1L, 610.0, 1, 609.0, 610.0))
        val view = show(InventoryTab.IntradayStats)

        // 1000 × 10 on 2330 by its tick, and 2000 sold short × -1 on 2317 by its profile
        eventually("$+12,000") { view.pageWith(R.id.intraday_income_textView).findViewById<TextView>(R.id.intraday_income_textView).text.toString() }
        // 2317's +2,000 is −2000 short shares × the profile change of −1; 2330's +10,000 comes
        // from the tick.
        eventually(listOf("+2,000", "+10,000")) { view.rows(R.id.intraday_income_textView, R.id.income_textView) }
        val chart = view.pageWith(R.id.intraday_income_textView).findViewById<CombinedChart>(R.id.intraday_income_customCombinedChart).data
        // Each bar is that day's change times net shares, with short shares counted negative. Day
        // one is 5 × 1000 + (−1) × (−2000) = 7000, day two is −2000 − 2000 = −4000, and day three
        // is 6000 + 2000 = 8000.
        assertEquals(listOf(7000f, -4000f, 8000f), chart.barData.dataSets.first().let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } })
    }

    @Test
    fun winRatesStandBesideEachHoldingsProfitAndSortByTheTappedHeader() {
        // 1101 has no day data
        val view = show(InventoryTab.WinRate, Inventory("1101", listOf(InventoryDetail(0, 1000, 40_000.0))))

        // Win rate is up days over days: 2330 has 2 of 3 and shows 66.7%, 2317 has 1 of 3 and
        // shows 33.3%, and 1101 has no days and shows "-".
        eventually(listOf("-", "33.3%", "66.7%")) { view.rows(R.id.win_rate_header_clickView, R.id.win_rate_textView) }
        assertEquals(listOf("1101", "2317", "2330"), view.rows(R.id.win_rate_header_clickView, R.id.stock_id_textView))
        // Profit is market value at close minus cost for buys and cost minus market value for
        // shorts. 2330: 600,000 − 500,000. 2317: 240,000 − 200,000. 1101: 40,000 − 40,000 = 0.
        assertEquals(listOf("+0", "+40,000", "+100,000"), view.rows(R.id.win_rate_header_clickView, R.id.profit_textView))
        // Tapping the win rate header sorts by win rate, highest first, with the stock that has no
        // rate placed last.
        view.pageWith(R.id.win_rate_header_clickView).findViewById<View>(R.id.win_rate_header_clickView).performClick()
        eventually(listOf("66.7%", "33.3%", "-")) { view.rows(R.id.win_rate_header_clickView, R.id.win_rate_textView) }
    }
}
