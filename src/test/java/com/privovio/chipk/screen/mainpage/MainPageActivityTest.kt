/*
 * Opens MainPageActivity under ChipKApplication the way the launcher does for member guid-1. It
 * checks the bottom tabs, the index and news pages, imported holdings with a pattern-locked sync,
 * redirect intents, the top bar and the login reward hand-off. Each test seeds StandInServer
 * tables first; the server is cleared before each test and AppRun.reset runs after. pageOf and
 * holdings measure and lay out views at 1080x1920 so ViewPager2 and RecyclerView create their
 * children. AppRun.runUntil polls until asynchronous loads reach the screen before the assertions
 * read it.
 */
package com.privovio.chipk.screen.mainpage

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.andrognito.patternlockview.PatternLockView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigValue
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.common.service.LoginRewardCampaign
import com.privovio.backend2.notification.service.MemberNotification
import com.privovio.backend2.notification.service.NotificationWeb
import com.privovio.backend2.ocean.service.OceanArticleRecord
import com.privovio.backend2.ocean.service.OceanWeb
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.loginreward.main.LoginRewardActivity
import com.privovio.chipk.screen.mainpage.customGroup.CustomGroupPagerFragment
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import com.privovio.chipk.screen.mainpage.index.IndexFragment
import com.privovio.chipk.screen.mainpage.index.IndexPage
import com.privovio.chipk.screen.mainpage.index.IndexSubpage
import com.privovio.chipk.screen.mainpage.index.taiwanindex.TaiwanIndexFragment
import com.privovio.chipk.screen.mainpage.inventory.RootInventoryFragment
import com.privovio.chipk.screen.mainpage.media.MediaPagerFragment
import com.privovio.chipk.screen.mainpage.news.NewsFragment
import com.privovio.chipk.screen.mainpage.news.NewsTab
import com.privovio.chipk.screen.mainpage.other.OtherFragment
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType
import com.privovio.chipk.screen.mainpage.recommendStock.RecommendStockFragment
import com.privovio.chipk.screen.news.list.NewListState
import com.privovio.chipk.screen.news.list.NewsListFragment
import com.privovio.chipk.screen.news.list.NewsListViewData
import com.privovio.hodor.Hodor
import com.privovio.hodor.ui.HodorActivity
import com.privovio.hodor.ui.SetPatternActivity
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.brokerdatatransmission.BrokerAccount
import com.privovio.mobilebackend.brokerdatatransmission.BrokerDataTransmissionService
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory.InventoryDetail
import com.privovio.mobilebackend.dataservice.FUND_ID_180_TABLE
import com.privovio.mobilebackend.dataservice.FundId180Row
import java.time.DayOfWeek
import java.time.ZoneId
import java.time.ZonedDateTime
import module.SharedPreferencesManager
import module.usecase.inventory.BrokerImportedStatus
import module.usecase.inventory.InventoryEncryption
import module.usecase.product.GetProductUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The main page as the launcher opens it for a returning member, through the manifest's application. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class MainPageActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Returns the activity controller, so a test can also hand it new intents.
     */
    private fun openFromLauncher() = AppRun.openMainPage("guid-1", "token-1")

    /**
     * Exactly one fragment is expected to be visible at a time; single fails if none is visible or
     * if a second tab root is visible too.
     */
    private fun MainPageActivity.shown() = supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun opensOnMyStocksWithTheBottomTabsAndEachTabShowsItsRoot() {
        val activity = openFromLauncher().get()
        val tabs = activity.findViewById<TabLayout>(R.id.mainpage_tabLayout)
        // With no imported holdings, the tabs follow DEFAULT_MAIN_TYPES, titled by pageName in
        // order, and the first root is the one shown.
        assertEquals(MainPageType.DEFAULT_MAIN_TYPES.map { it.pageName }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertTrue(activity.shown() is CustomGroupPagerFragment)
        // Listed in DEFAULT_MAIN_TYPES order, so tab position i must show roots[i] and set
        // currentType to the i-th type.
        val roots = listOf(CustomGroupPagerFragment::class, RecommendStockFragment::class, IndexFragment::class,
            NewsFragment::class, MediaPagerFragment::class, OtherFragment::class)
        roots.forEachIndexed { position, root ->
            tabs.getTabAt(position)!!.select()
            assertEquals(root, activity.shown()::class)
            assertEquals(MainPageType.DEFAULT_MAIN_TYPES[position], activity.currentType)
        }
    }

    @Test
    fun theIndexTabListsTheIndexesNotPinnedEachPricedByItsTick() {
        // The product list command holds five ids under TaiwanIndex, but only TWB11 gets a day
        // record and a tick. That makes it the one row whose price can become 505.0.
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE) += DtnoTable(GetProductUseCaseImpl.PRODUCT_LIST_CMD_CODE, listOf("id", "name"),
            listOf("TWA00", "TWC00", "TXF1", "TXF1PM", "TWB11").map { listOf(it, "$it name") }, assignId = "TaiwanIndex")
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS) += StockDay("TWB11", 500.0, 550.0, 450.0)
        StandInServer.table<StockTrade>(ChipKService.TRADES) += StockTrade("TWB11", 1_700_000_000L, 505.0, 1, 504.0, 505.0)
        val page = pageOf<TaiwanIndexFragment>(MainPageType.INDEX)
        val listed = page.requireView().findViewById<RecyclerView>(R.id.listed_taiwan_index_recyclerView)
        fun rows(): List<String> {
            // Measured with exact specs on every read because rows only appear after the data
            // loads.
            listed.measure(exactly(1080), exactly(1920)); listed.layout(0, 0, 1080, 1920)
            return (0 until listed.childCount).map { listed.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.listed_name_textView).text.toString() + " " + it.findViewById<TextView>(R.id.listed_price_textView).text
            }
        }
        AppRun.runUntil { "TWB11 name 505.0" in rows() }
        // the indexes not pinned above the chart are listed, each priced by its tick
        assertTrue(rows().toString(), "TWB11 name 505.0" in rows())
    }

    /**
     * An EXACTLY spec makes the view take the full given size instead of wrapping its content.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** The page at [position] of the pager of the tab of [type], laid out as on screen. */
    private inline fun <reified T : Fragment> pageOf(type: MainPageType, position: Int = 0): T {
        // openTab starts the main page with that tab selected. The pager is moved without
        // animation and laid out so ViewPager2 creates the page, and idling the main looper lets
        // the fragment transaction run before the page is looked up.
        val root = AppRun.openTab(type, "guid-1", "token-1").shown()
        root.requireView().findViewById<ViewPager2>(R.id.mainpage_tab_pager_viewPager2)
            .apply { setCurrentItem(position, false); measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless the pager created exactly one page of type T.
        return root.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    @Test
    fun theNewsTabListsTheDailyHeadlinesNewestFirstWithoutYahooPagedByLastId() {
        // Headlines 1 to 52 are timed 1_700_000_001 to 1_700_000_052. Article 53 is a headline
        // from another source, timed later than all of them, and 54 is not a headline.
        val articles = StandInServer.table<OceanArticleRecord>(OceanWeb.ARTICLES)
        (1L..52L).forEach { articles += OceanArticleRecord(it, 1L, 1_700_000_000L + it, "news $it", sourceName = "鉅亨網", headline = true) }
        articles += OceanArticleRecord(53L, 1L, 1_700_000_100L, "yahoo", sourceName = "Yahoo奇摩", headline = true)
        articles += OceanArticleRecord(54L, 1L, 1_700_000_100L, "not a headline")
        val list = pageOf<NewsListFragment>(MainPageType.NEWS, position = 1) // after the news forum
        // Null until the state is Success; only article rows are kept and other list entries are
        // skipped.
        fun titles() = (list.viewModel.state.value as? NewListState.Success)?.allDataList
            ?.filterIsInstance<NewsListViewData.NewsArticleViewViewData>()?.map { it.title }
        // The first page ends at article 4, giving 49 headlines, with 53 left out even though it
        // is the newest.
        AppRun.runUntil { titles() == (52L downTo 4L).map { "news $it" } }
        assertEquals((52L downTo 4L).map { "news $it" }, titles())

        // loadMore continues after the last id shown, 4, bringing 3, 2 and 1 for 52 in all.
        list.viewModel.loadMore()
        AppRun.runUntil { titles()?.size == 52 }
        assertEquals((52L downTo 1L).map { "news $it" }, titles())
    }

    /** A member with 凱基's holdings imported (2330 bought, 2317 sold short) opens the app: the main page the launcher starts. */
    private fun openWithImportedHoldings(): MainPageActivity {
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        // The fund table gives names for 2330, 2317 and 1101, so a holding row reads as name, line
        // break, id.
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).addAll(listOf(FundId180Row("2330", "台積電", 600.0, 6.0, 1.01, 1L),
            FundId180Row("2317", "鴻海", 100.0, -1.0, -0.99, 1L), FundId180Row("1101", "台泥", 40.0, 0.0, 0.0, 1L)))
        SharedPreferencesManager.getInstance().setMemberLogin("guid-1", "token-1")
        SharedPreferencesManager.getInstance().setInventoryImported(true)
        // The holdings are written through InventoryEncryption.encryptAndStore from Koin: broker
        // B1, account A1, holding 2330 and 2317.
        KoinContextHandler.get().get<InventoryEncryption>().encryptAndStore(listOf(BrokerImportedStatus("B1", "凱基", listOf(
            Inventory("2330", listOf(InventoryDetail(0, 1000, 500_000.0))),
            Inventory("2317", listOf(InventoryDetail(2, 2000, 240_000.0)))), "A1", "p", 1L, true)))
        return openFromLauncher().get()
    }

    /** The stocks the holdings page lists. */
    private fun View.holdings(): Set<String> {
        measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920)
        // Returns an empty set while the list is not inflated yet, so callers can keep polling.
        val list = findViewById<RecyclerView>(R.id.realtime_inventory_recyclerView) ?: return emptySet()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.stock_name_textView).text.toString() }.toSet()
    }

    @Test
    fun aMemberWithImportedHoldingsGetsTheInventoryTabFirstOnTheHoldings() {
        val activity = openWithImportedHoldings()
        val tabs = activity.findViewById<TabLayout>(R.id.mainpage_tabLayout)
        // With holdings imported, the tabs follow IMPORT_INVENTORY_MAIN_TYPES and the first
        // visible root is RootInventoryFragment.
        assertEquals(MainPageType.IMPORT_INVENTORY_MAIN_TYPES.map { it.pageName }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val root = (activity.shown() as RootInventoryFragment).requireView()
        val pages = root.findViewById<TabLayout>(R.id.root_inventory_tabLayout)
        assertEquals(listOf("庫存", "當日損益", "累積損益", "資產分佈", "勝率分析"), (0 until pages.tabCount).map { pages.getTabAt(it)!!.text.toString() })
        // Only 2330 and 2317 are listed; 1101 has a name in the fund table but is not held.
        AppRun.runUntil { root.holdings() == setOf("台積電\n2330", "鴻海\n2317") }
        assertEquals(setOf("台積電\n2330", "鴻海\n2317"), root.holdings())
    }

    @Test
    fun syncOnTheHoldingsAsksForThePatternLockThenListsWhatTheBrokerHoldsNow() {
        // the broker's account now holds 台泥 only; the member has set a pattern lock
        StandInServer.table<BrokerAccount>(BrokerDataTransmissionService.ACCOUNTS).add(
            BrokerAccount("B1", "A1", "p", listOf(Inventory("1101", listOf(InventoryDetail(0, 3000, 120_000.0))))))
        // Dots 0, 1, 2, 5 and 8, drawn both when setting the lock and when unlocking.
        val pattern = listOf(0, 1, 2, 5, 8).map { PatternLockView.Dot(it) }
        // the screens check a pattern off the main thread
        fun Activity.draw(checked: () -> Boolean) = findViewById<PatternLockView>(R.id.patternLockView).drawPattern(pattern).also { AppRun.runUntil(condition = checked) }
        // SetPatternActivity asks for the pattern twice. The first drawing waits for the
        // draw-again hint and the second for the confirm button; clicking confirm saves the
        // pattern for guid-1.
        Robolectric.buildActivity(SetPatternActivity::class.java, Hodor.setPatternLock(app, "guid-1")).setup().get().run {
            val confirm = findViewById<View>(R.id.confirm_textView)
            draw { findViewById<TextView>(R.id.hint_textView).text == getString(R.string.hodor_pattern_saved_please_draw_again) }
            draw { confirm.isShown }
            confirm.performClick()
        }
        // The main page opens only after the lock is saved, so the sync click goes through the
        // lock.
        val activity = openWithImportedHoldings()
        val root = (activity.shown() as RootInventoryFragment).requireView()
        // Waits for the two imported holdings first, so a later change in the list can only come
        // from the sync.
        AppRun.runUntil { root.holdings().size == 2 }

        root.findViewById<View>(R.id.sync_textView).performClick()
        // The sync starts the lock screen for a result; its intent is captured and HodorActivity
        // is built from it.
        val door = shadowOf(activity).nextStartedActivityForResult
        val lock = Robolectric.buildActivity(HodorActivity::class.java, door.intent).setup().get()
        lock.draw { lock.isFinishing }
        // Drawing the saved pattern finishes the lock with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
        // Robolectric does not pass a built activity's result back to its caller, so the result is
        // delivered to the main page by hand.
        shadowOf(activity).receiveResult(door.intent, Activity.RESULT_OK, null)

        // After the sync the list shows what account A1 holds now, only 1101, and the dialog
        // reports the sync's success.
        AppRun.runUntil { root.holdings() == setOf("台泥\n1101") }
        assertEquals(setOf("台泥\n1101"), root.holdings())
        assertEquals("凱基證券：同步成功", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun redirectIntentsOpenTheTabAndPageTheyName() {
        val controller = openFromLauncher()
        val activity = controller.get()
        // newIntent hands each redirect to the already running activity and returns its now
        // visible root fragment.
        fun open(intent: Intent) = controller.newIntent(intent).get().shown()

        open(BaseMainPageActivity.createIndexRedirectIntent(app, false, IndexPage.Index(IndexSubpage.TaiwanADR)))
        assertEquals(MainPageType.INDEX, activity.currentType)
        // The TaiwanADR subpage opens the index pager at its fourth page, index 3.
        assertEquals(3, activity.shown().requireView().findViewById<ViewPager2>(R.id.mainpage_tab_pager_viewPager2).currentItem)

        open(BaseMainPageActivity.createNewsRedirectIntent(app, NewsTab.ResearchReport))
        assertEquals(MainPageType.NEWS, activity.currentType)
        val newsTabs = activity.shown().requireView().findViewById<TabLayout>(R.id.mainpage_tab_pager_tabLayout)
        // ResearchReport selects the tab titled 研究報告 in the news pager's tabs.
        assertEquals("研究報告", newsTabs.getTabAt(newsTabs.selectedTabPosition)!!.text)

        open(BaseMainPageActivity.createRecommendStockRedirectIntent(app, PickStockPageType.FOCUS, 0))
        assertEquals(MainPageType.PICK_STOCK, activity.currentType)
        val pickTabs = activity.shown().requireView().findViewById<TabLayout>(R.id.recommend_stock_tabLayout)
        assertEquals(PickStockPageType.FOCUS.title, pickTabs.getTabAt(pickTabs.selectedTabPosition)!!.text)

        val myStocks = open(BaseMainPageActivity.createCustomGroupRedirectIntent(app, CustomGroupMode.AFTER_HOURS)) as CustomGroupPagerFragment
        assertEquals(MainPageType.CUSTOM_STOCK, activity.currentType)
        // AFTER_HOURS is applied to the my-stocks shared view model's setting rather than to a
        // page index.
        assertEquals(CustomGroupMode.AFTER_HOURS, myStocks.sharedViewModel.setting.value!!.customGroupMode)
    }

    @Test
    fun theTopBarCapsTheUnreadBadgeAt99PlusAndShowsTheDawnReportOnlyInItsWindow() {
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        // One hundred unread notifications for guid-1, one more than the badge shows as a number.
        StandInServer.table<MemberNotification>(NotificationWeb.NOTIFICATIONS).addAll((1L..100L).map { MemberNotification("guid-1", it, "通知$it", false) })
        val activity = openFromLauncher().get()
        // the window reads the real clock: weekdays 06:00-11:00 in Taipei
        val taipei = ZonedDateTime.now(ZoneId.of("Asia/Taipei"))
        // hour in 6..10 covers 06:00 to 10:59, so the window ends at 11:00.
        val inWindow = taipei.dayOfWeek !in setOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY) && taipei.hour in 6..10
        assertEquals(if (inWindow) View.VISIBLE else View.GONE, activity.findViewById<View>(R.id.morning_news_constraintLayout).visibility)
        val badge = activity.findViewById<TextView>(R.id.textView_notification_unreadcount)
        // Polls up to 100 times, 20 ms apart, until the badge gets text.
        repeat(100) { if (badge.text.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("99+", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
    }

    @Test
    fun aMemberNewToTheRunningLoginRewardCampaignIsTakenToItsPage() {
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        val now = System.currentTimeMillis() / 1000
        StandInServer.table<LoginRewardCampaign>(CommonWeb.CAMPAIGNS).add(LoginRewardCampaign(true, now - 86400, now + 86400))
        // The remote config flag RegularSignInABTest is set to true, alongside a campaign running
        // from a day ago to a day ahead.
        StandInServer.table<RemoteConfigValue>(FirebaseRemoteConfig.TABLE).add(RemoteConfigValue("RegularSignInABTest", "true"))
        openFromLauncher()
        var started: Intent? = null
        // Each read pops the next started intent, so polling stops at the first start found, which
        // must be LoginRewardActivity.
        repeat(100) { if (started == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); started = shadowOf(app).nextStartedActivity } }
        assertEquals(LoginRewardActivity::class.java.name, started!!.component!!.className)
    }
}
