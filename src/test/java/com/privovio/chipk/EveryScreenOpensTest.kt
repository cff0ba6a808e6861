/*
 * Opens the main page and selects each of its tabs. It then checks that the intent list covers
 * exactly the manifest's activities, opens each one in turn, and waits for seeded text on the
 * screens listed in seeded. Every step runs inside open, which records a thrown error with the
 * start of its stack trace instead of stopping, so one run reports every failing screen. Last, a
 * fresh main page is checked for the holdings the sync screen imported, and the collected failures
 * are compared with an empty string so the assertion message lists them all.
 */
package com.privovio.chipk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.fcm.NotificationLogParameter
import com.privovio.chipk.fcm.NotificationType
import com.privovio.chipk.fcm.RedirectActivity
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.model.Industry
import com.privovio.chipk.screen.authmanual.AuthManualActivity
import com.privovio.chipk.screen.brokeragechart2.BrokerageChart2Activity
import com.privovio.chipk.screen.brokeragechart2.data.BrokerageChart2Data
import com.privovio.chipk.screen.channel.PersonalChannelActivity
import com.privovio.chipk.screen.chatroom.ChatRoomActivity
import com.privovio.chipk.screen.chatroom.ChatRoomInfoActivity
import com.privovio.chipk.screen.chatroom.CreateChatRoomActivity
import com.privovio.chipk.screen.chatroom.EditChatRoomActivity
import com.privovio.chipk.screen.chatroom.LiveChatRoomActivity
import com.privovio.chipk.screen.chatroom.ReleaseChatRoomActivity
import com.privovio.chipk.screen.communityrule.CommunityRuleActivity
import com.privovio.chipk.screen.dawnreport.DawnReportActivity
import com.privovio.chipk.screen.dialog.DialogActivity
import com.privovio.chipk.screen.dialog.DialogType
import com.privovio.chipk.screen.forum.v3.article.ArticleActivity
import com.privovio.chipk.screen.forum.v3.ask.AskQuestionActivity
import com.privovio.chipk.screen.forum.v3.question.QuestionActivity
import com.privovio.chipk.screen.guest.GuestRegistrationActivity
import com.privovio.chipk.screen.image.ImageActivity
import com.privovio.chipk.screen.indexbargainingchip.IndexBargainingChipActivity
import com.privovio.chipk.screen.leaderboard.LeaderboardTab
import com.privovio.chipk.screen.leaderboard.StockLeaderboardActivity
import com.privovio.chipk.screen.login.WelcomeActivity
import com.privovio.chipk.screen.loginreward.awardrecord.AwardRecordActivity
import com.privovio.chipk.screen.loginreward.main.LoginRewardActivity
import com.privovio.chipk.screen.mainpage.MainPageActivity
import com.privovio.chipk.screen.mainpage.index.taiwanindex.IndexMonitorActivity
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailindustrydashboard.DetailIndustryDashboardActivity
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance.DetailMarketsPerformanceActivity
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance.DetailMarketsPerformanceTab
import com.privovio.chipk.screen.mainpage.media.PaidMediaPlayActivity
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.InventoryFetchActivity
import com.privovio.chipk.screen.mainpage.other.inventory.inventoryimport.InventoryImportActivity
import com.privovio.chipk.screen.mainpage.other.inventory.sync.InventorySyncActivity
import com.privovio.chipk.screen.mainpage.other.media.MediaActivity
import com.privovio.chipk.screen.mainpage.other.referralreward.ReferralRewardActivity
import com.privovio.chipk.screen.mainpage.other.systemsetting.DisclaimerActivity
import com.privovio.chipk.screen.mainpage.other.systemsetting.SystemSettingActivity
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.FocusType
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.setting.FilterSettingActivity
import com.privovio.chipk.screen.mainpage.recommendStock.userpick.UserPickConditionActivity
import com.privovio.chipk.screen.managementMember.ManagementMemberActivity
import com.privovio.chipk.screen.marketsperformance.MarketsPerformanceActivity
import com.privovio.chipk.screen.news.content.OceanArticlePageActivity
import com.privovio.chipk.screen.news.list.NewsDisplayFrom
import com.privovio.chipk.screen.notification.NotificationActivity
import com.privovio.chipk.screen.notification.NotificationSettingActivity
import com.privovio.chipk.screen.notificationconsole.NotificationConsoleActivity
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.PriceMonitorActivity
import com.privovio.chipk.screen.trial.PopAdInterstitialActivity
import com.privovio.chipk.screen.vipclub.VipClubActivity
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.hodor.Hodor
import com.privovio.loginlibrary.module.variable.VisitBindUseParam
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.loginlibrary.view.visitbind.base.VisitBindActivity
import java.io.File
import java.time.Duration
import java.util.Calendar
import module.flavor.FlavorBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.Seed
import variable.BillingEvent

/**
 * The app as a signed-in member starts it, with the seed loaded and only the app's own Koin graph:
 * each bottom tab of the main page, then each activity of the manifest through the intent its callers build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class EveryScreenOpensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs even when the test fails, so the next test starts without this one's Koin graph, server
     * contents or singletons.
     */
    @After
    fun tearDown() = AppRun.reset()

    /**
     * Ten rounds, each advancing the main looper by 50 ms of virtual time and sleeping 30 ms of
     * real time. Delayed posts up to about 500 ms and background results arriving within about 300
     * ms are handled before a screen is checked.
     */
    private fun runMainLooper() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }

    /**
     * One intent per manifest activity, except WelcomeActivity and MainPageActivity, which the
     * test opens through AppRun. Adding an activity to the manifest without adding an intent here
     * fails the set comparison in the test.
     */
    private fun intents(): List<Intent> {
        // The stock code and name shared by every stock screen below.
        val stock = "2330"
        val name = "台積電"
        // Chat room screens are built as plain explicit intents carrying room id 1 and a room
        // name.
        val room = { type: Class<*> -> Intent(app, type).putExtra("roomId", 1).putExtra("chatRoomName", "聊天室") }
        return listOf(
            Hodor.holdTheDoor(app, "guid-demo"),
            Hodor.setPatternLock(app, "guid-demo"),
            Hodor.removePatternLock(app, "guid-demo"),
            FlavorBehavior.getLoginLibraryStyle(LoginLibraryMainActivity.IntentBuilder(app)).build(),
            VisitBindActivity.createIntent(app, VisitBindUseParam(FlavorBehavior.getAppId())),
            InventoryFetchActivity.createIntent(app),
            InventoryImportActivity.createIntent(app, "凱基證券", "9200"),
            // the seed's account at 凱基: its holdings are imported
            InventorySyncActivity.createIntent(app, "9200", "凱基證券", "A123456789", "demo1234"),
            WebViewActivity.createIntent(app, "https://www.stockapp.example/", true, "test"),
            DawnReportActivity.createIntent(app),
            CommunityRuleActivity.createIntent(app),
            DisclaimerActivity.createIntent(app),
            SystemSettingActivity.createIntent(app),
            LoginRewardActivity.createIntent(app, false),
            AwardRecordActivity.createIntent(app),
            AuthManualActivity.createIntent(app),
            PaidMediaPlayActivity.createIntent(app, 1, needLogin = false, isPreload = false),
            NotificationActivity.createIntent(app),
            NotificationSettingActivity.createIntent(app),
            NotificationConsoleActivity.createIntent(app),
            ReferralRewardActivity.createIntent(app),
            GuestRegistrationActivity.createIntent(app),
            VipClubActivity.createIntent(app),
            IndexBargainingChipActivity.createIntent(app, "TWA00", "加權指數"),
            IndexMonitorActivity.createIntent(app),
            PriceMonitorActivity.createIntent(app, stock, name),
            room(ReleaseChatRoomActivity::class.java),
            room(ChatRoomActivity::class.java),
            LiveChatRoomActivity.createIntent(app, 1, "聊天室", false),
            RedirectActivity.createIntentFromNotification(app, NotificationType.General(), null, NotificationLogParameter(1, 1, "通知", "內容")),
            DialogActivity.createIntent(app, DialogType.NewFeature),
            BaseInAppBillingActivity.createIntent(app, true, BillingEvent.OTHER),
            Intent(app, CreateChatRoomActivity::class.java),
            room(ChatRoomInfoActivity::class.java),
            room(EditChatRoomActivity::class.java),
            room(ManagementMemberActivity::class.java),
            ImageActivity.createIntent(app, "https://www.stockapp.example/a.png"),
            StockBargainingChipActivity.createIntent(app, stock, name, SubPageTab.Forum),
            BrokerageChart2Activity.createIntent(app, BrokerageChart2Data(stock, name, "9200", "凱基", Calendar.getInstance(), 600f)),
            StockBargainingChipActivity.createCheckTrialLimitIntent(app, stock, name, SubPageTab.Realtime),
            PopAdInterstitialActivity.createIntent(app),
            ArticleActivity.createIntent(app, 1, "test"),
            AskQuestionActivity.createIntent(app, stock),
            QuestionActivity.createIntent(app, 1, "test"),
            PersonalChannelActivity.createIntent(app, 1, "test"),
            Intent(app, MediaActivity::class.java),
            OceanArticlePageActivity.createIntent(app, "新聞", "https://www.stockapp.example/news", 1, 10, Stock(stock, name), NewsDisplayFrom.NewsList),
            FilterSettingActivity.createIntent(app, FocusType.focus()),
            UserPickConditionActivity.createIntent(app, 0),
            StockLeaderboardActivity.createIntent(app, LeaderboardTab.GrowingLeader),
            DetailMarketsPerformanceActivity.createIntent(app, DetailMarketsPerformanceTab.SubIndustry),
            DetailIndustryDashboardActivity.createIntent(app, listOf(Industry("半導體", "TWB26")), 0),
            MarketsPerformanceActivity.createIntent(app)
        )
    }

    /** Waits for [text] on [activity]'s screen; fails without it. */
    private fun awaitText(activity: Activity, text: String) {
        // runUntil returns quietly after 10 s, so the check that follows is what fails. It throws
        // IllegalStateException naming the missing text, which open records.
        AppRun.runUntil(10) { text in AppRun.texts(activity.window.decorView) }
        check(text in AppRun.texts(activity.window.decorView)) { "no $text" }
    }

    /** What a screen shows of the seed: 2330's forum article, the broker to import from. */
    private val seeded = mapOf(StockBargainingChipActivity::class.java.name to "外資連三日買超，台積電領漲。", InventoryFetchActivity::class.java.name to "凱基證券")

    /**
     * All screens share one test, so the seed is loaded and the providers started only once; a
     * broken screen becomes a recorded failure rather than ending the run.
     */
    @Test
    fun eachTabAndEachActivityOfTheManifestOpensUnderTheAppsOwnGraph() {
        // Loaded before anything opens, so every screen below and the final holdings check run
        // against the same seed.
        Seed.load(File("stubs/seed.json"))
        // the manifest's providers, which Android starts before the application (WorkManager among them)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.privovio.chipk.androidx-startup")
        // Failures from all steps, in the order they happened.
        val failures = mutableListOf<String>()
        // Catches Throwable, so assertion failures and errors are recorded too. Only the first 12
        // stack-trace lines are kept, which keeps the final report readable.
        fun open(what: String, block: () -> Unit) = try {
            block()
        } catch (e: Throwable) {
            failures += "$what: ${e.stackTraceToString().lines().take(12).joinToString("\n")}"
        }

        // If the main page itself fails to open, its tabs are skipped. Each tab runs in its own
        // nested open, so one failing tab does not hide the others.
        open("main page") {
            val main = AppRun.openMainPage()
            // Tabs are found through the main page's TabLayout and selected in index order.
            val tabs = main.get().findViewById<TabLayout>(R.id.mainpage_tabLayout)
            (0 until tabs.tabCount).forEach { open("tab ${tabs.getTabAt(it)!!.text}") { tabs.getTabAt(it)!!.select(); runMainLooper() } }
            // Taking the main page through pause, stop and destroy ends its lifecycle before the
            // manifest's activities are opened one by one.
            main.pause().stop().destroy()
        }

        val intents = intents()
        // The flags form of getPackageInfo is deprecated from API 33 but still lists every
        // declared activity's class name.
        @Suppress("DEPRECATION")
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities.map { it.name }
        // Compared as sets, so the two intents for StockBargainingChipActivity count once. This
        // assertion runs outside open, so a mismatch fails at once, before any activity is built.
        assertEquals(declared.toSet(), intents.map { it.component!!.className }.toSet() + WelcomeActivity::class.java.name + MainPageActivity::class.java.name)
        intents.forEach { intent ->
            val name = intent.component!!.className
            // The label is the simple class name, so both StockBargainingChipActivity intents
            // report under the same label.
            open(name.substringAfterLast('.')) {
                @Suppress("UNCHECKED_CAST")
                val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
                // setup() already brings the activity to resumed; these looper rounds give posted
                // and background work a chance to fail before teardown.
                runMainLooper()
                // Only screens listed in seeded are checked for text, and both
                // StockBargainingChipActivity intents must show the seeded article.
                seeded[name]?.let { awaitText(controller.get(), it) }
                // Each activity is destroyed before the next one is built, so only one is alive at
                // a time.
                controller.pause().stop().destroy()
            }
        }
        // Opened after the sync screen has run. The holding must appear as a single TextView whose
        // text has the name above the code.
        open("holdings imported") { awaitText(AppRun.openMainPage().get(), "台積電\n2330") }
        assertEquals("", failures.joinToString("\n\n"))
    }
}
