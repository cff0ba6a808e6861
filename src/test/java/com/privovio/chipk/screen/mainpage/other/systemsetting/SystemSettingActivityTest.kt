/*
 * Checks two system settings. Logout empties the stored access token, clears the
 * inventory-imported flag and starts WelcomeActivity. The keep-screen-on switch makes a settings
 * screen opened afterwards set FLAG_KEEP_SCREEN_ON. The first test waits for the activity to
 * finish by idling the main looper. The second relies on the switch's choice persisting from one
 * activity instance to the next.
 */
package com.privovio.chipk.screen.mainpage.other.systemsetting

import android.app.Application
import android.view.View
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.login.WelcomeActivity
import module.SharedPreferencesManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class SystemSettingActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun logoutClearsTheMembersDataAndGoesBackToTheWelcomePage() {
        AppRun.signIn()
        // The Setting is taken from Koin before logout, so the same object can be checked
        // afterwards for an emptied token.
        val setting = KoinContextHandler.get().get<Setting>(BACKEND2_SETTING)
        // Set to true so that the later assertFalse proves logout cleared it.
        SharedPreferencesManager.getInstance().setInventoryImported(true)
        val activity = Robolectric.buildActivity(SystemSettingActivity::class.java, SystemSettingActivity.createIntent(app)).setup().get()

        activity.findViewById<View>(R.id.logout_textView).performClick()
        // Up to 2000 rounds of 5 ms. return@repeat only ends the current round, so once the
        // activity is finishing, the remaining rounds do nothing.
        repeat(2000) {
            if (activity.isFinishing) return@repeat
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
        assertEquals("", setting.accessToken)
        assertFalse(SharedPreferencesManager.getInstance().isInventoryImported)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aScreenOpenedAfterKeepScreenOnIsSwitchedOnKeepsTheScreenOn() {
        val intent = SystemSettingActivity.createIntent(app)
        Robolectric.buildActivity(SystemSettingActivity::class.java, intent).setup().get()
            .findViewById<View>(R.id.screen_always_on_switch).performClick()

        // A second instance built from the same intent has to pick up the saved choice when it
        // sets up its window.
        val next = Robolectric.buildActivity(SystemSettingActivity::class.java, intent).setup().get()

        // The bitwise and is nonzero only when FLAG_KEEP_SCREEN_ON is among the window's flags.
        assertTrue(next.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }
}
