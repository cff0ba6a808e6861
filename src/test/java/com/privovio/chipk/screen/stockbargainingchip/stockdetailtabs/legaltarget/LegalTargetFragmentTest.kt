/*
 * Tests the legal target tab from opening, through sorting, to a broker's chart. setUp signs in
 * and puts four command-code tables on StandInServer: six day closes, three target-price reports,
 * broker ids, and daily buys and sells per broker. Each test then adds either a member auth record
 * or a trial allowance, which decides whether openTab reaches the page directly or through an ad.
 * openTab returns once the view model and the list both hold the three reports. Later reads go
 * through the view model's state and the tab's own header views.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget

import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.github.mikephil.charting.data.Entry
import com.google.android.flexbox.FlexboxLayout
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivityBrokerageChart2Binding
import com.privovio.chipk.extension.toFormatStockPrice
import com.privovio.chipk.screen.brokeragechart2.BrokerageChart2Activity
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.privovio.chipk.screen.trial.CheckTrialLimitActivity
import com.privovio.chipk.screen.trial.PopAdInterstitialActivity
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import com.privovio.mobilebackend.trialService.TrialAllowance
import com.privovio.mobilebackend.trialService.TrialService
import module.SharedPreferencesManager
import module.usecase.brokeragetradevolumes.BrokerageTradeVolumesUseCaseImpl
import module.usecase.brokeridmap.BrokerIdMapUseCaseImpl
import module.usecase.kchart.maink.KDataUseCaseImpl
import module.usecase.kchart.maink.UseCaseKDataType
import module.usecase.legaltarget.LegalTargetUseCaseImpl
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
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The stock page's legal target tab, opened as the app opens a stock, with the brokers' reports on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class LegalTargetFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        SharedPreferencesManager.getInstance().setMemberLogin("guid-1", "token-1")
        // Tables are stored per stock id. The broker id map is the one table passed a different
        // stockId.
        fun table(cmdCode: Long, title: List<String>, vararg rows: List<String>, stockId: String = "2330") =
            StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(cmdCode, title, rows.toList(), stockId))
        // Closes rise from 580 to 650 over six trading days, listed newest first.
        table(KDataUseCaseImpl.CMD_CODES.getValue(UseCaseKDataType.DAY), listOf("日期", "收盤價", "漲跌"),
            *listOf("20240109" to 650, "20240108" to 640, "20240105" to 620, "20240104" to 600, "20240103" to 590, "20240102" to 580)
                .map { (date, close) -> listOf(date, "$close", "10") }.toTypedArray())
        // Three reports, newest first: a 700 buy, a 640 buy and a 550 sell, each from a different
        // broker.
        table(LegalTargetUseCaseImpl.CMD_CODE, listOf("日期", "券商名稱", "目標價", "評等"),
            listOf("20240108", "元大證券", "700", "買進"), listOf("20240104", "凱基證券", "640", "買進"), listOf("20240103", "富邦證券", "550", "賣出"))
        table(BrokerIdMapUseCaseImpl.CMD_CODE, listOf("券商代號", "券商名稱"), listOf("9800", "元大證券"), listOf("9200", "凱基證券"), stockId = "")
        // 9800 trades on the last two days (500 bought, 200 sold on the last; 100 and 300 the day
        // before). 9200 trades only on an earlier day.
        table(BrokerageTradeVolumesUseCaseImpl.CMD_CODE, listOf("日期", "券商代號", "買進張數", "賣出張數"),
            listOf("20240109", "9800", "500", "200"), listOf("20240108", "9800", "100", "300"), listOf("20240105", "9200", "50", "0"))
    }

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Polls up to 500 times, about 10 s, running main-looper work before each check. On timeout it
     * returns without failing, leaving the assertion that follows to report it.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /** Opens 2330 at the legal target tab through the trial check, as a stock list does, and waits for its rows. */
    private fun openTab(successIntent: () -> Intent = { shadowOf(app).nextStartedActivity }): LegalTargetFragment {
        val intent = StockBargainingChipActivity.createCheckTrialLimitIntent(app, "2330", "台積電", SubPageTab.LegalTarget)
        // The trial check activity runs first and starts the stock page. successIntent then picks
        // that page's intent: by default the next started activity, or the one started after the
        // ad for a free member.
        Robolectric.buildActivity(CheckTrialLimitActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = Robolectric.buildActivity(StockBargainingChipActivity::class.java, successIntent()).setup().get()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<LegalTargetFragment>().single()
        // Waits for both the view model's rows and the laid-out list children, so
        // findViewHolderForAdapterPosition has row views to return.
        waitUntil { rows(fragment).size == 3 && list(fragment).childCount == 3 }
        return fragment
    }

    private fun list(fragment: LegalTargetFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.legal_target_recyclerView)

    /**
     * Reads broker names from the view model's state, so order checks do not wait on the list's
     * layout pass.
     */
    private fun rows(fragment: LegalTargetFragment) = fragment.viewModel.state.value!!.legalTargetCells.orEmpty().map { it.brokerName }

    /** A view of the tab itself, beside the rows' list (the rows reuse some of its ids). */
    private fun LegalTargetFragment.header(id: Int) = (list(this).parent as ViewGroup).children.first { it.id == id }

    private fun LegalTargetFragment.text(id: Int) = (header(id) as TextView).text.toString()

    @Test
    fun aMemberSeesTheReportsNewestFirstBesideTheClosesAndSortsThemByAccuracy() {
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("guid-1", 1, "2030/12/31"))
        val fragment = openTab()

        assertEquals(listOf("元大證券", "凱基證券", "富邦證券"), rows(fragment))
        val chart = fragment.requireView().findViewById<LegalTargetCombinedChart>(R.id.legal_target_combinedChart).data.lineData
        assertEquals(listOf(580f, 590f, 600f, 620f, 640f, 650f), chart.getDataSetByLabel("收盤價", false).let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } })
        val targets = chart.getDataSetByLabel("目標價", false)
        // Each target sits at the x of its report's day among the closes: report days are indices
        // 1, 2 and 4.
        assertEquals(listOf(1f to 550f, 2f to 640f, 4f to 700f), (0 until targets.entryCount).map { targets.getEntryForIndex(it).let { e: Entry -> e.x to e.y } })
        // the last 90 days: median 640 against the last close 650; two buys, one sell
        assertEquals(listOf(640.0.toFormatStockPrice(), "已達標", "-1.54%"),
            listOf(R.id.target_price_textView, R.id.reach_target_price_textView, R.id.potential_reward_textView).map { fragment.text(it) })
        // The reward above is (640 − 650) / 650 = −1.54%. Shares here are cut to whole percent:
        // two buys of three show 66%, not 67%.
        assertEquals(listOf("2 (66%)", "0", "1 (33%)"),
            listOf(R.id.bull_count_textView, R.id.medium_count_textView, R.id.bear_count_textView).map { fragment.text(it) })
        val row = list(fragment).findViewHolderForAdapterPosition(0)!!.itemView
        // A row's rate compares its target with the last close: (700 − 650) / 650 = +7.69%.
        assertEquals(listOf("2024/01/08", 700.0.toFormatStockPrice(), "+7.69%"),
            listOf(R.id.date_textView, R.id.priceTextView, R.id.rate_textView).map { row.findViewById<TextView>(it).text.toString() })

        // accuracy: how near the closes of the 90 days after came to each target (凱基 met its 640)
        fragment.header(R.id.comment_level_constraintLayout).performClick()
        // The accuracy order reaches the view model after the click returns, hence the wait.
        waitUntil { rows(fragment) == listOf("凱基證券", "元大證券", "富邦證券") }
        assertEquals(listOf("凱基證券", "元大證券", "富邦證券"), rows(fragment))
        // The flexbox in the header lists the brokers' short names in the same accuracy order.
        assertEquals(listOf("凱基", "元大", "富邦"), (fragment.header(R.id.level_container_flexboxLayout) as FlexboxLayout).children.map { (it as TextView).text.toString() }.toList())
        // The first click orders by target price high to low: 700, 640, 550.
        fragment.header(R.id.price_and_rate_constraintLayout).performClick()
        assertEquals(listOf("元大證券", "凱基證券", "富邦證券"), rows(fragment))
        // A second click on the same header reverses that to low to high.
        fragment.header(R.id.price_and_rate_constraintLayout).performClick()
        assertEquals(listOf("富邦證券", "凱基證券", "元大證券"), rows(fragment))

        // the target price's explanation
        fragment.header(R.id.target_price_imageView).performClick()
        // The explanation dialog appears only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("目標價是取指定區間內，所有研究報告的目標價中位數。", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun aFreeMemberOnATrialCannotSortByTargetPrice() {
        // One allowance under the stock trial key lets this free member open the page once.
        StandInServer.table<TrialAllowance>(TrialService.ALLOWANCES).add(TrialAllowance(TRIAL_STOCK_KEY, 1))
        // a free member's trial passes after the ad, which then opens the stock page
        val fragment = openTab {
            // For a free member, the first activity started is the interstitial ad. Running it
            // starts the stock page, whose intent openTab then uses.
            val ad = shadowOf(app).nextStartedActivity
            assertEquals(PopAdInterstitialActivity::class.java.name, ad.component!!.className)
            Robolectric.buildActivity(PopAdInterstitialActivity::class.java, ad).setup()
            shadowOf(app).nextStartedActivity
        }

        // A free member sees lock animations on the header's target price and on each row's price
        // and rate.
        assertEquals(View.VISIBLE, fragment.header(R.id.target_price_lock_lottieAnimationView).visibility)
        assertEquals(View.VISIBLE, list(fragment).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.price_and_rate_lock_lottieAnimationView).visibility)
        // The locked price header ignores the click: the order stays newest first and no sort hint
        // is set.
        fragment.header(R.id.price_and_rate_constraintLayout).performClick()
        assertEquals(listOf("元大證券", "凱基證券", "富邦證券"), rows(fragment))
        assertEquals(null, fragment.viewModel.state.value!!.sortHint)
        // Broker sorting is not locked. It reverses the rows and sets a hint.
        fragment.header(R.id.broker_name_constraintLayout).performClick()
        assertEquals(listOf("富邦證券", "凱基證券", "元大證券"), rows(fragment))
        assertEquals("依券商由高至低排序", fragment.viewModel.state.value!!.sortHint)
    }

    /**
     * The 360 × 640 dp screen puts the rows below the chart, so the test must scroll before
     * tapping.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aRowsBrokerOpensItsDailyNetLotsUnderTheCandles() {
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("guid-1", 1, "2030/12/31"))
        val fragment = openTab()
        // on a phone's screen the rows lie below the chart: the member scrolls the tab to them
        val row = list(fragment).findViewHolderForAdapterPosition(0)!!.itemView
        val broker = row.findViewById<View>(R.id.brokerNameTextView)
        (list(fragment).parent.parent as NestedScrollView).scrollTo(0, list(fragment).top + row.top)
        // The scroll above moves the row to the top of the tab's NestedScrollView, the list's
        // grandparent. Idling lets layout settle before visibility is measured.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = Rect()
        // The broker name must be fully on screen before the click, as it must be for a member to
        // tap it.
        assertTrue(broker.getGlobalVisibleRect(shown) && shown.height() == broker.height)
        broker.performClick()
        val activity = fragment.requireActivity()
        var opened: Intent? = null
        // The chart page is started from the fragment's activity, so that activity's shadow is
        // polled for it.
        waitUntil { opened = shadowOf(activity).nextStartedActivity; opened != null }
        assertEquals(BrokerageChart2Activity::class.java.name, opened!!.component!!.className)

        val chart = Robolectric.buildActivity(BrokerageChart2Activity::class.java, opened).setup().get()
        // The chart page's views are reached through a binding made on its root layout.
        val binding = ActivityBrokerageChart2Binding.bind(chart.findViewById(R.id.rootConstraintLayout))
        // A non-empty legend shows that the broker's data has been drawn.
        waitUntil { binding.brokerageLegendTextView.text.isNotEmpty() }
        assertEquals("元大證券", binding.brokerNameTextView.text.toString())
        // 9800's lots of its days; it did not trade 2330 before the 8th
        val bars = binding.brokerageCombinedChart.data.barData.getDataSetByLabel("BrokerageChart", false)
        // One bar per close day: zero for the four days 9800 did not trade, then 100 − 300 = −200
        // and 500 − 200 = 300.
        assertEquals(listOf(0f, 0f, 0f, 0f, -200f, 300f), (0 until bars.entryCount).map { bars.getEntryForIndex(it).y })
        // The legend gives the last day's net, buys and sells.
        assertEquals("買賣超(張) 300  買超 500  賣超 200", binding.brokerageLegendTextView.text.toString())
        // the last of the page's three charts, scrolled to
        binding.volumeCombinedChart.run { (parent.parent as NestedScrollView).let { it.scrollTo(0, bottom - it.height) } }
        // The scroll above brings the volume chart's bottom to the scroll view's bottom edge.
        shadowOf(Looper.getMainLooper()).idle()
        // At that scroll, the third chart must be fully visible.
        assertTrue(binding.volumeCombinedChart.getGlobalVisibleRect(shown) && shown.height() == binding.volumeCombinedChart.height)
    }

    /**
     * Holds the key that the free-member test stores its trial allowance under.
     */
    private companion object {
        /** The member trial key of [TrialType.Stock]. */
        const val TRIAL_STOCK_KEY = "67b92be2-f185-4102-95e1-e97efbe2a499"
    }
}
