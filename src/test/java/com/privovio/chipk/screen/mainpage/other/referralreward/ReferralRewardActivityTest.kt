package com.privovio.chipk.screen.mainpage.other.referralreward

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigValue
import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.R
import com.privovio.chipk.di.ReceiveRewardViewModelFactory
import com.privovio.chipk.di.ReferralRewardSharedViewModelFactory
import com.privovio.chipk.di.ReferralRewardViewModelFactory
import com.privovio.chipk.di.ShareLinkViewModelFactory
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.GsonParser
import com.privovio.mobilebackend.JsonParser
import com.privovio.mobilebackend.activityservice.ActivityService
import com.privovio.mobilebackend.activityservice.ReferralEvent
import com.privovio.mobilebackend.activityservice.ReferralRewardReceipt
import module.SharedPreferencesManager
import module.repository.receivereferralreward.ReceiveReferralRewardRepository
import module.repository.referraltimes.ReferralTimesRepository
import module.screenshot.ScreenshotContentObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ReferralRewardActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        resetPreferences()
        StandInServer.clear()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        StandInServer.table<ReferralEvent>(ActivityService.EVENTS).add(ReferralEvent("5", 3))
        StandInServer.table<RemoteConfigValue>(FirebaseRemoteConfig.TABLE).add(RemoteConfigValue("linksharing_eventID", "5"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        app.getSharedPreferences("chipk_preferences", 0).edit().putString("member_guid", "guid-1").commit()
        startKoin {
            androidContext(app)
            modules(module {
                single { ScreenshotContentObserver(androidContext()) }
                single<User> { AppUser(Setting().apply { accessToken = "token-1" }) }
                single { SharedPreferencesManager.getInstance() }
                single { Gson() }
                single<JsonParser> { GsonParser(get()) }
                single { ActivityService() }
                single { ReferralTimesRepository(get(), get()) }
                single { ReceiveReferralRewardRepository(get(), get()) }
                viewModel { ReferralRewardViewModelFactory(this, it) }
                viewModel { ReferralRewardSharedViewModelFactory(this, it) }
                viewModel { ShareLinkViewModelFactory(this, it) }
                viewModel { ReceiveRewardViewModelFactory(this, it) }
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

    private fun openWithReward(): Pair<ReferralRewardActivity, () -> String> {
        val activity = Robolectric.buildActivity(ReferralRewardActivity::class.java, ReferralRewardActivity.createIntent(app, "5")).setup().get()
        val message = {
            (activity.supportFragmentManager.findFragmentByTag("ReceiveRewardDialog") as DialogFragment?)
                ?.view?.findViewById<TextView>(R.id.message_textView)?.text?.toString().orEmpty()
        }
        until { message().isNotEmpty() }
        return activity to message
    }

    @Test
    fun openedFromAnInviteItReceivesTheRewardAndShowsTheShareLink() {
        val (activity, message) = openWithReward()
        assertEquals("獎勵已領取，邀請更多朋友一起來吧！", message())
        assertEquals(listOf(ReferralRewardReceipt("guid-1", "5")), StandInServer.table<ReferralRewardReceipt>(ActivityService.RECEIVED))
        until { activity.findViewById<TextView>(R.id.share_times_textView).text == "3" }
        assertEquals("3", activity.findViewById<TextView>(R.id.share_times_textView).text)
        assertEquals("https://app-links.example/chipk", activity.findViewById<TextView>(R.id.link_textView).text)
    }

    @Test
    fun rewardIsReceivedOnlyOnce() {
        openWithReward()
        val (_, message) = openWithReward()
        assertEquals("您已領取過此獎勵", message())
        assertEquals(1, StandInServer.table<ReferralRewardReceipt>(ActivityService.RECEIVED).size)
    }
}
