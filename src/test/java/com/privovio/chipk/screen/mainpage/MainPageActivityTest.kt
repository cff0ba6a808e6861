package com.privovio.chipk.screen.mainpage

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privovio.application_user_behavior.AnalyticsAgent
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.common.service.LoginRewardCampaign
import com.privovio.backend2.notification.service.MemberNotification
import com.privovio.backend2.notification.service.NotificationWeb
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.login.WelcomeActivity
import com.privovio.chipk.screen.loginreward.main.LoginRewardActivity
import com.privovio.chipk.screen.mainpage.customGroup.CustomGroupPagerFragment
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import com.privovio.chipk.screen.mainpage.index.IndexFragment
import com.privovio.chipk.screen.mainpage.index.IndexPage
import com.privovio.chipk.screen.mainpage.index.IndexSubpage
import com.privovio.chipk.screen.mainpage.inventory.RootInventoryFragment
import com.privovio.chipk.screen.mainpage.media.MediaPagerFragment
import com.privovio.chipk.screen.mainpage.news.NewsFragment
import com.privovio.chipk.screen.mainpage.news.NewsTab
import com.privovio.chipk.screen.mainpage.other.OtherFragment
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType
import com.privovio.chipk.screen.mainpage.recommendStock.RecommendStockFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigValue
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import module.SharedPreferencesManager
import java.time.DayOfWeek
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.StandInServer

/** The main page as the launcher opens it for a returning member, through the manifest's application. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class MainPageActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        stopKoin()
        StandInServer.clear()
        AnalyticsAgent::class.java.getDeclaredField("agentInstance").apply { isAccessible = true }.set(null, null)
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun openFromLauncher(): ActivityController<MainPageActivity> {
        SharedPreferencesManager.getInstance().setIntroShown(true)
        SharedPreferencesManager.getInstance().setMemberLogin("guid-1", "token-1")
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        return Robolectric.buildActivity(MainPageActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    private fun MainPageActivity.shown() = supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun opensOnMyStocksWithTheBottomTabsAndEachTabShowsItsRoot() {
        val activity = openFromLauncher().get()
        val tabs = activity.findViewById<TabLayout>(R.id.mainpage_tabLayout)
        assertEquals(MainPageType.DEFAULT_MAIN_TYPES.map { it.pageName }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertTrue(activity.shown() is CustomGroupPagerFragment)
        val roots = listOf(CustomGroupPagerFragment::class, RecommendStockFragment::class, IndexFragment::class,
            NewsFragment::class, MediaPagerFragment::class, OtherFragment::class)
        roots.forEachIndexed { position, root ->
            tabs.getTabAt(position)!!.select()
            assertEquals(root, activity.shown()::class)
            assertEquals(MainPageType.DEFAULT_MAIN_TYPES[position], activity.currentType)
        }
    }

    @Test
    fun aMemberWithImportedHoldingsGetsTheInventoryTabFirst() {
        SharedPreferencesManager.getInstance().setInventoryImported(true)
        val activity = openFromLauncher().get()
        val tabs = activity.findViewById<TabLayout>(R.id.mainpage_tabLayout)
        assertEquals(MainPageType.IMPORT_INVENTORY_MAIN_TYPES.map { it.pageName }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertTrue(activity.shown() is RootInventoryFragment)
    }

    @Test
    fun redirectIntentsOpenTheTabAndPageTheyName() {
        val controller = openFromLauncher()
        val activity = controller.get()
        fun open(intent: Intent) = controller.newIntent(intent).get().shown()

        open(BaseMainPageActivity.createIndexRedirectIntent(app, false, IndexPage.Index(IndexSubpage.TaiwanADR)))
        assertEquals(MainPageType.INDEX, activity.currentType)
        assertEquals(3, activity.shown().requireView().findViewById<ViewPager2>(R.id.mainpage_tab_pager_viewPager2).currentItem)

        open(BaseMainPageActivity.createNewsRedirectIntent(app, NewsTab.ResearchReport))
        assertEquals(MainPageType.NEWS, activity.currentType)
        val newsTabs = activity.shown().requireView().findViewById<TabLayout>(R.id.mainpage_tab_pager_tabLayout)
        assertEquals("研究報告", newsTabs.getTabAt(newsTabs.selectedTabPosition)!!.text)

        open(BaseMainPageActivity.createRecommendStockRedirectIntent(app, PickStockPageType.FOCUS, 0))
        assertEquals(MainPageType.PICK_STOCK, activity.currentType)
        val pickTabs = activity.shown().requireView().findViewById<TabLayout>(R.id.recommend_stock_tabLayout)
        assertEquals(PickStockPageType.FOCUS.title, pickTabs.getTabAt(pickTabs.selectedTabPosition)!!.text)

        val myStocks = open(BaseMainPageActivity.createCustomGroupRedirectIntent(app, CustomGroupMode.AFTER_HOURS)) as CustomGroupPagerFragment
        assertEquals(MainPageType.CUSTOM_STOCK, activity.currentType)
        assertEquals(CustomGroupMode.AFTER_HOURS, myStocks.sharedViewModel.setting.value!!.customGroupMode)
    }

    @Test
    fun theTopBarCapsTheUnreadBadgeAt99PlusAndShowsTheDawnReportOnlyInItsWindow() {
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        StandInServer.table<MemberNotification>(NotificationWeb.NOTIFICATIONS).addAll((1L..100L).map { MemberNotification("guid-1", it, "通知$it", false) })
        val activity = openFromLauncher().get()
        // the window reads the real clock: weekdays 06:00-11:00 in Taipei
        val taipei = ZonedDateTime.now(ZoneId.of("Asia/Taipei"))
        val inWindow = taipei.dayOfWeek !in setOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY) && taipei.hour in 6..10
        assertEquals(if (inWindow) View.VISIBLE else View.GONE, activity.findViewById<View>(R.id.morning_news_constraintLayout).visibility)
        val badge = activity.findViewById<TextView>(R.id.textView_notification_unreadcount)
        repeat(100) { if (badge.text.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("99+", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
    }

    @Test
    fun aMemberNewToTheRunningLoginRewardCampaignIsTakenToItsPage() {
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        val now = System.currentTimeMillis() / 1000
        StandInServer.table<LoginRewardCampaign>(CommonWeb.CAMPAIGNS).add(LoginRewardCampaign(true, now - 86400, now + 86400))
        StandInServer.table<RemoteConfigValue>(FirebaseRemoteConfig.TABLE).add(RemoteConfigValue("RegularSignInABTest", "true"))
        openFromLauncher()
        var started: Intent? = null
        repeat(100) { if (started == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); started = shadowOf(app).nextStartedActivity } }
        assertEquals(LoginRewardActivity::class.java.name, started!!.component!!.className)
    }
}
