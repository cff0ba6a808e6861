package com.privovio.chipk.screen.notification

import android.app.Application
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.notification.di.notificationServiceModule
import com.privovio.backend2.notification.service.MemberNotification
import com.privovio.backend2.notification.service.NotificationWeb
import com.privovio.chipk.R
import com.privovio.chipk.di.ForumNotificationViewModelFactory
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.notification.model.PushType
import module.SharedPreferencesManager
import module.repository.notifacationbranch.NotificationSettingsRepository
import module.screenshot.ScreenshotContentObserver
import module.usecase.notification.NotificationUseCase
import module.usecase.notification.NotificationUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.HttpException
import standin.NotificationServer
import standin.PushSetting
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val setting = Setting().apply { accessToken = "token-1" }

    @Before
    fun setUp() {
        resetPreferences()
        StandInServer.clear()
        StandInServer.table<Member>(LoginHelper.MEMBERS).addAll(listOf(Member("amy", "pw", "guid-1", "token-1"), Member("bob", "pw", "guid-2", "token-2")))
        StandInServer.table<MemberNotification>(NotificationWeb.NOTIFICATIONS).addAll(listOf(
            MemberNotification("guid-1", 1, "有人回覆了你的文章", true),
            MemberNotification("guid-1", 2, "你追蹤的作者發文了", false),
            MemberNotification("guid-2", 3, "別人的通知", false)))
        app.getSharedPreferences("chipk_preferences", 0).edit().putString("member_guid", "guid-1").putString("auth_token", "token-1").commit()
        startKoin {
            androidContext(app)
            modules(notificationServiceModule, module {
                single { ScreenshotContentObserver(androidContext()) }
                single<User> { AppUser(setting) }
                single<NotificationUseCase> { NotificationUseCaseImpl(get(), get()) }
                viewModel { ForumNotificationViewModelFactory(this, it) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        resetPreferences()
    }

    // Another test class may leave the preferences of its own application behind.
    private fun resetPreferences() {
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun until(condition: () -> Boolean) {
        repeat(2000) {
            if (condition()) return
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun listShowsTheMembersNotificationsAndReadingOneLowersTheUnreadCount() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, NotificationActivity.createIntent(app)).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.notification_recyclerView) }
        until { list()?.adapter?.itemCount == 2 }
        list().measure(0, 0); list().layout(0, 0, 1000, 1000)
        assertEquals("你追蹤的作者發文了", (list().getChildAt(0) as TextView).text)
        val unread = { KoinContextHandler.get().get<NotificationUseCase>().getUnreadCount().blockingGet() }
        assertEquals(1, unread())

        list().getChildAt(0).performClick()
        until { StandInServer.table<MemberNotification>(NotificationWeb.NOTIFICATIONS).none { it.guid == "guid-1" && !it.isRead } }
        assertEquals(0, unread())
    }

    @Test
    fun forumPushSettingIsKeptOnTheNotificationService() {
        val activity = Robolectric.buildActivity(NotificationSettingActivity::class.java).setup().get()
        val switch = { activity.findViewById<Switch>(R.id.follow_post_switch) }
        until { switch().isChecked }
        switch().performClick()
        until { StandInServer.table<PushSetting>(NotificationServer.PUSH_SETTINGS).isNotEmpty() }
        assertEquals(listOf(PushSetting("guid-1", "ForumNotification", false)), StandInServer.table<PushSetting>(NotificationServer.PUSH_SETTINGS))

        val repository = NotificationSettingsRepository(KoinContextHandler.get().get(), KoinContextHandler.get().get())
        assertEquals(false, repository.isNeedPush(PushType.ForumNotification).blockingGet())
    }

    @Test
    fun notificationServiceAnswersOnlyTheMembersOwnToken() {
        val repository = NotificationSettingsRepository(KoinContextHandler.get().get(), AppUser(Setting().apply { accessToken = "token-2" }))
        val error = runCatching { repository.isNeedPush(PushType.ForumNotification).blockingGet() }.exceptionOrNull()
        assertEquals(401, (error as HttpException).code())
        assertTrue(StandInServer.table<PushSetting>(NotificationServer.PUSH_SETTINGS).isEmpty())
    }
}
