/*
 * Exercises the notification list and the push settings for a signed-in member against
 * StandInServer's member, notification and push-setting tables. setUp seeds two members and three
 * notifications, two of them guid-1's, and signs in guid-1. Tests act on the real activities, then
 * wait with until for the server rows to change. They read results back through the use case and
 * the repository resolved from the app's Koin graph. The last test builds a repository around
 * token-2 to check that the service refuses a token that isn't the signed-in member's.
 */
package com.privovio.chipk.screen.notification

import android.app.Application
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.notification.service.MemberNotification
import com.privovio.backend2.notification.service.NotificationWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.internal.AppUser
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.notification.model.PushType
import module.repository.notifacationbranch.NotificationSettingsRepository
import module.usecase.notification.NotificationUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import retrofit2.HttpException
import standin.NotificationServer
import standin.PushSetting
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class NotificationActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        // Two members, so a valid token that belongs to someone other than guid-1 exists for the
        // last test.
        StandInServer.table<Member>(LoginHelper.MEMBERS).addAll(listOf(Member("amy", "pw", "guid-1", "token-1"), Member("bob", "pw", "guid-2", "token-2")))
        // guid-1 has one read and one unread notification, so the expected unread count is 1.
        // guid-2's unread row must not be counted or listed.
        StandInServer.table<MemberNotification>(NotificationWeb.NOTIFICATIONS).addAll(listOf(
            MemberNotification("guid-1", 1, "有人回覆了你的文章", true),
            MemberNotification("guid-1", 2, "你追蹤的作者發文了", false),
            MemberNotification("guid-2", 3, "別人的通知", false)))
        AppRun.signIn("guid-1", "token-1")
    }

    @After
    fun tearDown() = AppRun.reset()

    private fun until(condition: () -> Boolean) {
        // Checks first, then sleeps 5 ms and idles the main looper, for at most 2000 rounds (about
        // 10 s). On timeout it returns without failing, so the next assertion reports the failure.
        repeat(2000) {
            if (condition()) return
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun listShowsTheMembersNotificationsAndReadingOneLowersTheUnreadCount() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, NotificationActivity.createIntent(app)).setup().get()
        // A lambda so the view is looked up again on each call; the null-safe calls in the first
        // wait cover the time before it exists.
        val list = { activity.findViewById<RecyclerView>(R.id.notification_recyclerView) }
        until { list()?.adapter?.itemCount == 2 }
        // A RecyclerView creates child views only during measure and layout, so without this
        // getChildAt(0) would be null.
        list().measure(0, 0); list().layout(0, 0, 1000, 1000)
        // The first row shown is expected to be notification 2, guid-1's unread one.
        assertEquals("你追蹤的作者發文了", (list().getChildAt(0) as TextView).text)
        // Reads the count through NotificationUseCase and blocks until the single emits.
        val unread = { KoinContextHandler.get().get<NotificationUseCase>().getUnreadCount().blockingGet() }
        assertEquals(1, unread())

        list().getChildAt(0).performClick()
        // Waits on the server table, not the UI, until none of guid-1's rows is unread.
        until { StandInServer.table<MemberNotification>(NotificationWeb.NOTIFICATIONS).none { it.guid == "guid-1" && !it.isRead } }
        assertEquals(0, unread())
    }

    @Test
    fun forumPushSettingIsKeptOnTheNotificationService() {
        val activity = Robolectric.buildActivity(NotificationSettingActivity::class.java, NotificationSettingActivity.createIntent(app)).setup().get()
        val switch = { activity.findViewById<Switch>(R.id.follow_post_switch) }
        // The switch is expected to start checked once the setting loads.
        until { switch().isChecked }
        switch().performClick()
        until { StandInServer.table<PushSetting>(NotificationServer.PUSH_SETTINGS).isNotEmpty() }
        // Exactly one row, guid-1's ForumNotification setting turned off, so the click writes a
        // single value to the notification service.
        assertEquals(listOf(PushSetting("guid-1", "ForumNotification", false)), StandInServer.table<PushSetting>(NotificationServer.PUSH_SETTINGS))

        // A fresh repository built from the graph's dependencies reads the value back, showing it
        // is kept on the service.
        val repository = NotificationSettingsRepository(KoinContextHandler.get().get(), KoinContextHandler.get().get())
        assertEquals(false, repository.isNeedPush(PushType.ForumNotification).blockingGet())
    }

    @Test
    fun notificationServiceAnswersOnlyTheMembersOwnToken() {
        // The user object carries token-2 while guid-1 is the one signed in.
        val repository = NotificationSettingsRepository(KoinContextHandler.get().get(), AppUser(Setting().apply { accessToken = "token-2" }))
        val error = runCatching { repository.isNeedPush(PushType.ForumNotification).blockingGet() }.exceptionOrNull()
        assertEquals(401, (error as HttpException).code())
        // The failed request must leave the push-setting table empty.
        assertTrue(StandInServer.table<PushSetting>(NotificationServer.PUSH_SETTINGS).isEmpty())
    }
}
