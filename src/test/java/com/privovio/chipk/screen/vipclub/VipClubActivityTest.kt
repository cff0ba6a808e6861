package com.privovio.chipk.screen.vipclub

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.R
import com.privovio.chipk.di.VipClubViewModelFactory
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import module.SharedPreferencesManager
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class VipClubActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        resetPreferences()
        StandInServer.clear()
        app.getSharedPreferences("chipk_preferences", 0).edit().putString("member_guid", "guid-1").commit()
        startKoin {
            androidContext(app)
            modules(module {
                single { ScreenshotContentObserver(androidContext()) }
                single<User> { AppUser(Setting().apply { accessToken = "token-1" }) }
                single { SharedPreferencesManager.getInstance() }
                viewModel { VipClubViewModelFactory(this, it) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        resetPreferences()
    }

    private fun resetPreferences() {
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun open(): VipClubActivity {
        val activity = Robolectric.buildActivity(VipClubActivity::class.java, VipClubActivity.createIntent(app)).setup().get()
        repeat(2000) {
            if (activity.isFinishing || activity.findViewById<TextView>(R.id.vip_club_action_textView).text.isNotEmpty()) return activity
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
        return activity
    }

    @Test
    fun aFreeMemberIsAskedToUpgradeAndAPaidMemberGoesOnToTheClub() {
        val free = open()
        assertEquals("前往升級", free.findViewById<TextView>(R.id.vip_club_action_textView).text)
        free.findViewById<TextView>(R.id.vip_club_action_textView).performClick()
        assertEquals("com.privovio.chipk.screen.purchase.InAppBillingActivity", shadowOf(app).nextStartedActivity.component?.className)

        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("guid-1", 1, "2099/12/31"))
        open()
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
