/*
 * Checks the guest flow. GuestRegistrationActivity starts VisitBindActivity for a result as soon
 * as it is set up. A RESULT_OK from that activity must send the app to WelcomeActivity and finish
 * the registration page.
 */
package com.privovio.chipk.screen.guest

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.screen.login.WelcomeActivity
import com.privovio.loginlibrary.view.visitbind.base.VisitBindActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A guest binds an account from the more tab, under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class GuestRegistrationActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun aGuestWhoBindsAnAccountGoesBackToTheWelcomePage() {
        val activity = Robolectric.buildActivity(GuestRegistrationActivity::class.java, GuestRegistrationActivity.createIntent(app)).setup().get()
        // The bind page is started for a result during setup, before any click.
        val bind = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VisitBindActivity::class.java.name, bind.intent.component?.className)

        // Replays a successful bind by handing RESULT_OK back for the same intent.
        shadowOf(activity).receiveResult(bind.intent, Activity.RESULT_OK, null)
        // Drains every activity the application has started; generateSequence stops at the first
        // null, so WelcomeActivity may appear anywhere in the list.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(WelcomeActivity::class.java.name in started)
        assertTrue(activity.isFinishing)
    }
}
