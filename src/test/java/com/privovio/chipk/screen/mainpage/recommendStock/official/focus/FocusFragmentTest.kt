/*
 * Seeds stock names, realtime chip condition hits and a live trade, then opens the pick tab's
 * focus page through a redirect intent. It reads the adapter's event list, where Timeline markers
 * sit between StockEvents. A second test checks the lock rule on a single StockEvent: locked for a
 * free member, unlocked by a trial allowance or by a paid auth record. Seeded times are in seconds
 * relative to now, while the list's timelines are in milliseconds.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.BaseMainPageActivity
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.StockEvent
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.Timeline
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.chipk.variable.RealtimeChipConditionData
import com.privovio.mobilebackend.trialService.TrialAllowance
import com.privovio.mobilebackend.trialService.TrialService
import module.usecase.realtimechipcondition.ChipCondition
import module.usecase.realtimechipcondition.RealtimeCondition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The pick tab's focus list as a member opens it (a push to the focus page), under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class FocusFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Seconds since the epoch, taken once per test instance, so the seeds and the expected
     * timelines use the same base.
     */
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        StandInServer.clear()
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(12192262, listOf("股票代號", "股票名稱", "股票性質"),
            listOf(listOf("0050", "元大台灣50", "5"), listOf("2330", "台積電", "1"), listOf("2454", "聯發科", "1"))))
        // 2330 hit 120 s ago and 2454 hit 60 s ago. 2317 hit a day ago (86_400 s), has no name
        // row, and is expected to be left out of the list.
        StandInServer.table<RealtimeChipConditionData>(ChipKService.REALTIME_CHIP_CONDITIONS).addAll(listOf(
            RealtimeChipConditionData("2330", 600.0, 1.0, now - 120, RealtimeCondition.NewHigh.flag or RealtimeCondition.VolumeSurge.flag, ChipCondition.MajorBuy.flag),
            RealtimeChipConditionData("2454", 900.0, -2.0, now - 60, RealtimeCondition.NewLow.flag, ChipCondition.MajorSell.flag),
            RealtimeChipConditionData("2317", 100.0, 0.5, now - 86_400, RealtimeCondition.NewHigh.flag, ChipCondition.MajorBuy.flag)
        ))
        // The trade at 612.0 for 2330 replaces the condition's 600.0 and gives the live quote that
        // the test waits for.
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).add(StockDay("2330", 600.0, 660.0, 540.0))
        StandInServer.table<StockTrade>(ChipKService.TRADES).add(StockTrade("2330", now, 612.0, 5, 611.0, 612.0))
    }

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun todaysHitsShowNewestFirstWithTheLiveQuote() {
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("member-1", 1, "2030/12/31"))
        val main = AppRun.openMainPage("member-1", "token-1")
        main.newIntent(BaseMainPageActivity.createRecommendStockRedirectIntent(app, PickStockPageType.FOCUS, 0))
        AppRun.runUntil { main.get().findViewById<RecyclerView>(R.id.focus_recyclerView) != null }
        val list = main.get().findViewById<RecyclerView>(R.id.focus_recyclerView)
        // Reads the adapter's current list on every call, so polling sees each new submission.
        val events = { (list.adapter as FocusEventAdapter).currentList }
        AppRun.runUntil { events().filterIsInstance<StockEvent>().any { it.price == 612.0 } }

        // Timelines are in milliseconds: (now - 60) * 1000 is the newest and is flagged true, and
        // the older one is flagged false.
        assertEquals(listOf(Timeline((now - 60) * 1000, true), Timeline((now - 120) * 1000, false)), events().filterIsInstance<Timeline>())
        assertEquals(listOf("2454" to "聯發科", "2330" to "台積電"), events().filterIsInstance<StockEvent>().map { it.stockId to it.stockName })
        // The seeded flag bits NewHigh or VolumeSurge come back as a list of conditions in this
        // order.
        assertEquals(listOf(RealtimeCondition.NewHigh, RealtimeCondition.VolumeSurge), events().filterIsInstance<StockEvent>()[1].realtimeConditions)
        assertEquals(612.0, events().filterIsInstance<StockEvent>()[1].price, 0.0)
    }

    @Test
    fun aFreeMembersEventsAreLockedWithoutTrialsLeft() {
        AppRun.signIn("member-1", "token-1")
        // Built by hand rather than taken from the list. isLocked yields a single Boolean,
        // evaluated against the tables on each call.
        val event = StockEvent("2330", "台積電", module.usecase.stocknamemap.StockProperty.STOCK, 600.0, 1.0, now * 1000, 1, 1, now)
        assertEquals(true, event.isLocked().blockingGet())

        // Three trials of official_realtime unlock the event for a free member.
        StandInServer.table<TrialAllowance>(TrialService.ALLOWANCES).add(TrialAllowance("official_realtime", 3))
        assertEquals(false, event.isLocked().blockingGet())

        // With the trials removed, a paid auth record for member-1 unlocks the event instead.
        StandInServer.table<TrialAllowance>(TrialService.ALLOWANCES).clear()
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("member-1", 1, "2030/12/31"))
        assertEquals(false, event.isLocked().blockingGet())
    }
}
