/*
 * Checks how WebViewActivity handles member-site pages. For a signed-in member, it gets an access
 * token, opens the page in the browser through a token login link, and finishes. With a stale
 * token, it opens nothing, shows a toast and finishes. setUp registers one member in LoginHelper's
 * table on StandInServer, and each test signs in with either that member's token or another one.
 */
package com.privovio.chipk.screen.webview

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.mobileService.AccessTokenRecord
import com.privovio.mobilebackend.mobileService.MobileServiceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class WebViewActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
    }

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Runs only create(), then polls up to 200 times, about 1 s, idling the main looper until the
     * activity finishes. It returns either way.
     */
    private fun open(url: String): WebViewActivity {
        val intent = WebViewActivity.createIntent(app, url, true, "test")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).create().get()
        repeat(200) {
            if (activity.isFinishing) return activity
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
        return activity
    }

    @Test
    fun pageThatNeedsLoginOpensThroughAnAccessLink() {
        AppRun.signIn("guid-1", "token-1")
        val activity = open("https://www.vendor.example/app/serialactivestart.aspx?a=1")

        val opened: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        val link: Uri = opened.data!!
        assertEquals("/datasite/Ashx/AccessTokenLogin/AccessTokenLogin.ashx", link.path)
        assertEquals("login", link.getQueryParameter("action"))
        // The link carries the one token issued during the open.
        assertEquals(StandInServer.table<AccessTokenRecord>(MobileServiceStandIn.ACCESS_TOKENS).single().accessToken, link.getQueryParameter("accesstoken"))
        val redirect = Uri.parse(link.getQueryParameter("redirect"))
        // The redirect keeps the requested path on the app's host, and its "protocal" parameter
        // names the app.
        assertEquals("www.stockapp.example" to "/app/serialactivestart.aspx", redirect.host to redirect.path)
        assertEquals("chipk", redirect.getQueryParameter("protocal"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun memberNotSignedInGetsNoPage() {
        // The token does not match the registered member's, so no access token is issued.
        AppRun.signIn("guid-1", "stale")
        val activity = open("https://www.vendor.example/member/bonus/")

        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("無法開啟網頁", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
