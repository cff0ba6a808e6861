/*
 * Opens the VIP club page for a signed-in member and checks where it leads. A free member gets an
 * upgrade action that starts in-app billing. A member with a valid auth record goes on to
 * WebViewActivity. StandInServer is cleared before each test, so the second open sees only the
 * auth record added between the two opens.
 */
package com.privovio.chipk.screen.vipclub

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class VipClubActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Polls up to 2000 times, about 10 s of sleeps, until the page finishes or shows its action
     * text, idling the main looper after each sleep. It returns either way and leaves the check to
     * the test.
     */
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
        AppRun.signIn("guid-1", "token-1")
        val free = open()
        assertEquals("前往升級", free.findViewById<TextView>(R.id.vip_club_action_textView).text)
        free.findViewById<TextView>(R.id.vip_club_action_textView).performClick()
        // The billing page is matched by its class name as a string.
        assertEquals("com.privovio.chipk.screen.purchase.InAppBillingActivity", shadowOf(app).nextStartedActivity.component?.className)

        // A record valid far ahead makes the same member a paying one for the next open.
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("guid-1", 1, "2099/12/31"))
        open()
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
