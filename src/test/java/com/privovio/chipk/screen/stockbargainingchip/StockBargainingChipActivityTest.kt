/*
 * Tests the stock page with stock days, trades and orders seeded into StandInServer's tables. The
 * page is opened the way the app opens it: open follows each started activity from the trial check
 * until the intent targets StockBargainingChipActivity. waitFor idles the main looper until a
 * condition holds or throws a named timeout. rows measures and lays out a RecyclerView and reads
 * texts out of each row. The tests cover the quote header, the order book, grouped prices, moving
 * to the next stock, paging and live updates on the deal list, investor-mode gating, and the
 * colours of limit prices.
 */
package com.privovio.chipk.screen.stockbargainingchip

import android.app.Application
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.purchase.InAppBillingActivity
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.RealtimeFragment
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.investor.InvestorModeUpgradeDialogFragment
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockOrder
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.trialService.TrialAllowance
import com.privovio.mobilebackend.trialService.TrialService
import module.SharedPreferencesManager
import module.chipk.ColorCollection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer
import variable.BillingEvent

/** The stock page as the app opens it (through the trial check), on its realtime tab, under the manifest's application. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class StockBargainingChipActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val nine = 1618189200L // 2021-04-12 09:00 in Taipei

    @Before
    fun signIn() = SharedPreferencesManager.getInstance().setMemberLogin("guid-1", "token-1")

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Tests that skip this call run with no MemberAuthRecord for guid-1, which makes guid-1 a free
     * member.
     */
    private fun paid() = StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("guid-1", 1, "2999/12/31"))

    private fun day(id: String, ref: Double, limitUp: Double, limitDown: Double) =
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).add(StockDay(id, ref, limitUp, limitDown))

    private fun trade(id: String, minute: Int, price: Double, lots: Long, bid: Double = price, ask: Double = price + 1) =
        StandInServer.table<StockTrade>(ChipKService.TRADES).add(StockTrade(id, nine + minute * 60, price, lots, bid, ask))

    private fun order(id: String, buy: Boolean, price: Double, lots: Long) =
        StandInServer.table<StockOrder>(ChipKService.ORDERS).add(StockOrder(id, buy, price, lots))

    /** As every "open a stock" of the app does: the trial check, then the pages it starts (a free member's trial shows the ad page first). */
    private fun open(vararg stocks: Pair<String, String>): StockBargainingChipActivity {
        // Stock ids and names go in as parallel lists. The page starts at index 0 on the Realtime
        // tab.
        var intent = StockBargainingChipActivity.createCheckTrialLimitIntent(app, stocks.map { it.first }, stocks.map { it.second }, 0, SubPageTab.Realtime)
        // Each intermediate activity, such as the trial check or a free member's ad page, is built
        // with the current intent. The looper is idled so that activity starts the next one, and
        // nextStartedActivity becomes the new intent.
        while (intent.component!!.className != StockBargainingChipActivity::class.java.name) {
            // Class.forName returns Class<*>, which buildActivity needs cast to an Activity class.
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
        }
        return Robolectric.buildActivity(StockBargainingChipActivity::class.java, intent).setup().get()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 400 rounds of 25 ms, about 10 s. Unlike a silent wait, it throws with the name of
        // what never appeared.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Searches only inside stock_detail_frameLayout because ids such as price_textView also occur
     * in the book's rows.
     */
    private fun StockBargainingChipActivity.header(id: Int) = findViewById<ViewGroup>(R.id.stock_detail_frameLayout).findViewById<TextView>(id)

    /** The rows a list shows, each as the texts of [ids]. */
    private fun StockBargainingChipActivity.rows(list: Int, vararg ids: Int, height: Int = 4000): List<List<String>> {
        val view = findViewById<RecyclerView>(list)
        // Children exist only after an exact measure and layout. height limits how many rows are
        // laid out, which the deal test uses to make the list scrollable.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, height)
        return (0 until view.childCount).map { row -> ids.map { view.getChildAt(row).findViewById<TextView>(it).text.toString() } }
    }

    private fun StockBargainingChipActivity.book() = rows(R.id.unexecuted_order_recyclerView, R.id.price_textView, R.id.volume_textView)

    @Test
    fun theRealtimeTabShowsTheQuoteBookAndGroupedPricesOfEachStockPaged() {
        paid()
        day("2330", 600.0, 660.0, 540.0)
        trade("2330", 0, 601.0, 60, bid = 600.0, ask = 601.0)
        trade("2330", 1, 600.0, 40, bid = 600.0, ask = 601.0)
        trade("2330", 2, 603.0, 10, bid = 602.0, ask = 603.0)
        order("2330", true, 602.0, 15)
        order("2330", true, 601.0, 10)
        order("2330", true, 601.0, 20)
        order("2330", true, 0.0, 5)
        order("2330", false, 604.0, 12)
        order("2330", false, 603.0, 20)
        day("2317", 100.0, 110.0, 90.0)
        trade("2317", 0, 99.5, 7)
        order("2317", false, 99.6, 3)
        val page = open("2330" to "台積電", "2317" to "鴻海")

        // Total volume is 60 + 40 + 10 = 110.
        waitFor("2330's quote") { page.header(R.id.total_volume_textView).text == "110" }
        // The last price is 603.0 against a reference of 600.0, so the change is +3.0 and 3 / 600
        // gives +0.50%. The single volume is the last trade's 10 lots.
        assertEquals("603.0", page.header(R.id.price_textView).text.toString())
        assertEquals("+3.0" to "(+0.50%)", page.header(R.id.price_change_textView).text.toString() to page.header(R.id.price_change_percentage_textView).text.toString())
        assertEquals("10", page.header(R.id.single_volume_textView).text.toString())
        // bids and asks side by side, best first: the market order leads the bids
        waitFor("2330's book") { page.book().isNotEmpty() }
        // Rows alternate between a bid level and an ask level, five levels each. The market bid of
        // 5 comes first, then bids fall from 602.0 while asks rise from 603.0. Both 601.0 orders
        // merge into 10 + 20 = 30, and missing levels show dashes.
        assertEquals(listOf(
            listOf("市價", "5"), listOf("603.0", "20"),
            listOf("602.0", "15"), listOf("604.0", "12"),
            listOf("601.0", "30"), listOf("-", "-"),
            listOf("-", "-"), listOf("-", "-"),
            listOf("-", "-"), listOf("-", "-")
        ), page.book())
        // the grouped prices: the last trade's price is "now", the heaviest below it the support, the first at or below the average marked
        page.findViewById<TabLayout>(R.id.bookmark_tabLayout).getTabAt(3)!!.select()
        waitFor("grouped prices") { page.findViewById<View>(R.id.group_price_recyclerView).visibility == View.VISIBLE }
        // The last trade, 603.0 × 10, is now. Below it 601.0 has 60 lots against 600.0's 40, so
        // 601.0 is the support. The average is (601·60 + 600·40 + 603·10) / 110 = 66090 / 110 ≈
        // 600.82, and 600.0 is the first price at or below it.
        assertEquals(listOf(listOf("現", "603.0", "10"), listOf("撐", "601.0", "60"), listOf("均", "600.0", "40")),
            page.rows(R.id.group_price_recyclerView, R.id.group_price_state, R.id.group_price_price, R.id.group_price_volume))

        // The same page moves to the second stock passed to open.
        page.findViewById<View>(R.id.next_stock_button).performClick()
        waitFor("2317's quote") { page.header(R.id.total_volume_textView).text == "7" }
        assertEquals("鴻海 2317", page.findViewById<TextView>(R.id.title_textView).text.toString())
        // 2317's prices show two decimals where 2330's show one.
        assertEquals("99.50", page.header(R.id.price_textView).text.toString())
        page.findViewById<TabLayout>(R.id.bookmark_tabLayout).getTabAt(0)!!.select()
        // Tab 0 brings the book back. 2317 has only an ask, so the bid row 0 stays dashes and row
        // 1 holds 99.60 × 3.
        waitFor("2317's book") { page.book().getOrNull(1) == listOf("99.60", "3") }
        assertEquals(listOf("-", "-"), page.book()[0])
    }

    @Test
    fun theDealPageListsTheDaysTradesNewestFirstPagesOlderOnesAndPutsNewTradesOnTop() {
        paid()
        day("2330", 600.0, 660.0, 540.0)
        (1..60).forEach { trade("2330", it, 600.0 + it % 3, it.toLong()) }
        val page = open("2330" to "台積電")
        page.findViewById<TabLayout>(R.id.bookmark_tabLayout).getTabAt(2)!!.select()
        fun volumes(height: Int = 4000) = page.rows(R.id.deal_recyclerView, R.id.deal_volume_textView, height = height).map { it.single() }

        waitFor("the first page") { volumes().size == 50 }
        // The first page holds the 50 newest trades, minutes 60 down to 11.
        assertEquals((60 downTo 11).map { "$it" }, volumes())
        // Lays the list out only 300 high so its content overflows and the scroll below can move
        // it.
        volumes(height = 300)
        // Scrolling to the end is expected to load the remaining ten older trades, giving 60 in
        // all.
        page.findViewById<RecyclerView>(R.id.deal_recyclerView).scrollBy(0, 100000)
        waitFor("the older page") { volumes().size == 60 }
        assertEquals((60 downTo 1).map { "$it" }, volumes())

        trade("2330", 61, 605.0, 99)
        // A trade added after the pages have loaded must appear at the top, ahead of the 60 older
        // trades.
        waitFor("the new trade") { volumes().first() == "99" }
        assertEquals(listOf("99", "60", "59"), volumes().take(3))
    }

    @Test
    fun theDealPageOfAStockWithNoTradesYetListsTheFirstTradeWhenItComes() {
        paid()
        day("2330", 600.0, 660.0, 540.0)
        val page = open("2330" to "台積電")
        page.findViewById<TabLayout>(R.id.bookmark_tabLayout).getTabAt(2)!!.select()
        fun volumes() = page.rows(R.id.deal_recyclerView, R.id.deal_volume_textView).map { it.single() }
        // the empty first page and empty updates come first
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }

        // The trade arrives only after the empty loads, so this checks that a first trade is still
        // shown on an empty list.
        trade("2330", 1, 600.0, 5)
        waitFor("the first trade") { volumes() == listOf("5") }
    }

    @Test
    fun aFreeMemberSwitchingToInvestorModeGetsTheUpgradeDialogNotTheData() {
        // No paid() call, so guid-1 opens the page as a free member with this allowance row seeded
        // for the trial check.
        StandInServer.table<TrialAllowance>(TrialService.ALLOWANCES).add(TrialAllowance("67b92be2-f185-4102-95e1-e97efbe2a499", 3))
        day("2330", 600.0, 660.0, 540.0)
        trade("2330", 0, 601.0, 60)
        val page = open("2330" to "台積電")
        // Investor mode is toggled only after the chart has data, so the check below compares
        // against a loaded chart.
        waitFor("the chart") { page.findViewById<BarChart>(R.id.volume_chart_barChart).data != null }

        val investor = page.findViewById<CheckBox>(R.id.investor_mode_checkBox)
        investor.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click is reverted, so the box stays unchecked.
        assertFalse(investor.isChecked)
        // A BarEntry without stacked y values means the chart still shows the plain volume bars,
        // not the split.
        assertNull((page.findViewById<BarChart>(R.id.volume_chart_barChart).data.getDataSetByIndex(0).getEntryForIndex(0) as BarEntry).yVals)
        // the dialog's upgrade goes to the purchase page for this feature
        val realtime = page.supportFragmentManager.fragments.single { it is RealtimeFragment }
        // The upgrade dialog lives in RealtimeFragment's child fragment manager, not in the
        // activity's.
        val dialog = realtime.childFragmentManager.fragments.filterIsInstance<InvestorModeUpgradeDialogFragment>().single()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val purchase = shadowOf(app).nextStartedActivity
        assertEquals(InAppBillingActivity::class.java.name, purchase.component!!.className)
        // The extra must carry INVESTOR_MODE's id. The -1 default fails the check if the extra is
        // missing.
        assertEquals(BillingEvent.INVESTOR_MODE.id, purchase.getIntExtra("arg_event_record", -1))
    }

    @Test
    fun investorModeSplitsEachMinutesLotsIntoMajorAndRetailForAPaidMember() {
        paid()
        day("2330", 600.0, 660.0, 540.0)
        // Minute 0 has two trades, of 60 and 49 lots; minute 1 has one trade of 8.
        trade("2330", 0, 601.0, 60)
        trade("2330", 0, 602.0, 49)
        trade("2330", 1, 603.0, 8)
        val page = open("2330" to "台積電")
        val chart = page.findViewById<BarChart>(R.id.volume_chart_barChart)
        waitFor("the chart") { chart.data != null }
        // The chart is read right after the click with no wait, so the split must already be
        // applied.
        page.findViewById<CheckBox>(R.id.investor_mode_checkBox).performClick()

        val bars = chart.data.getDataSetByIndex(0)
        // Each minute becomes one stacked bar. Minute 0 splits into 60 and 49, and minute 1's 8
        // lots go only to the second slot.
        assertEquals(listOf(listOf(60f, 49f), listOf(0f, 8f)), (0 until bars.entryCount).map { (bars.getEntryForIndex(it) as BarEntry).yVals.toList() })
    }

    @Test
    fun pricesAtTheirLimitsShowWhiteOnTheUpOrDownColour() {
        paid()
        day("2330", 600.0, 660.0, 540.0)
        // The last trade is 660.0, the limit up, so the header price is at its limit. Total volume
        // is 5 + 5 = 10.
        trade("2330", 0, 620.0, 5)
        trade("2330", 1, 660.0, 5)
        // A bid at the limit up becomes the best bid row, which is checked for the same colours.
        order("2330", true, 660.0, 80)
        val page = open("2330" to "台積電")
        waitFor("the quote") { page.header(R.id.total_volume_textView).text == "10" }

        val price = page.header(R.id.price_textView)
        assertEquals(Color.WHITE to ColorCollection.PRICE_GO_UP, price.currentTextColor to (price.background as ColorDrawable).color)
        waitFor("the book") { page.book().isNotEmpty() }
        val bid = page.findViewById<RecyclerView>(R.id.unexecuted_order_recyclerView).getChildAt(0).findViewById<TextView>(R.id.price_textView)
        assertEquals(Color.WHITE to ColorCollection.PRICE_GO_UP, bid.currentTextColor to (bid.background as ColorDrawable).color)
        // the chart spans 60 either side of the reference: from the limit down to the limit up
        val top = page.findViewById<TextView>(R.id.line_chart_top_label_textView)
        val bottom = page.findViewById<TextView>(R.id.line_chart_bottom_label_textView)
        // 660.0 − 600.0 = 60 = 600.0 − 540.0, so the chart's top and bottom labels are the two
        // limits.
        assertEquals("660.0" to "540.0", top.text.toString() to bottom.text.toString())
        assertEquals(Color.WHITE to ColorCollection.PRICE_GO_UP, top.currentTextColor to (top.background as ColorDrawable).color)
        assertEquals(Color.WHITE to ColorCollection.PRICE_GO_DOWN, bottom.currentTextColor to (bottom.background as ColorDrawable).color)
    }
}
