/*
 * Drives one push from arrival to tap. A message delivered to PushMessagingService is first
 * recorded in the arrive table and posted as a notification. Tapping it is then replayed by
 * building each activity that the previous one starts, until the stock page appears. That page
 * must show the stock named in the push URL, and the click must be recorded with the same
 * PushCount as the arrival. StandInServer tables are cleared before the test and AppRun is reset
 * after it, so rows from one run never reach the next.
 */
package com.privovio.chipk.fcm

import android.app.Activity
import android.app.NotificationManager
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.privovio.backend2.notification.service.NotificationWeb
import com.privovio.backend2.notification.service.PushCount
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.login.WelcomeActivity
import com.privovio.chipk.screen.mainpage.MainPageActivity
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.trial.CheckTrialLimitActivity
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
import standin.StandInServer

/** A push as Firebase delivers it to the app's receiver, under the manifest's application. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class PushMessagingServiceTest {
    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun aPushIsCountedAndShownAndItsTapIsCountedAndOpensTheStockItNames() {
        // Runs the androidx startup initializers through InitializationProvider under its manifest
        // authority, before any service or activity is built.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.privovio.chipk.androidx-startup")
        AppRun.signIn("guid-1", "token-1")
        // Seeds an auth record for guid-1, the member signed in on the line above.
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("guid-1", 1, "2999/12/31"))
        // The data map carries sn 42 and analyticsId 7, which come back as the first and third
        // fields of the expected PushCount. The title and message come back as its last two
        // fields, and the URL's query names stock id 2330 for the final page.
        Robolectric.buildService(PushMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf(
            "sn" to "42", "analyticsId" to "7", "title" to "台積電", "message" to "漲停",
            NotificationFactory.KEY_URL to "https://chipk.page.link/?page=stock&stockid=2330&stockname=台積電")))
        // The arrive count is not read at once; runUntil keeps running the app until the table has
        // a row.
        AppRun.runUntil { StandInServer.table<PushCount>(NotificationWeb.ARRIVE_TABLE).isNotEmpty() }
        // The expected row takes the single token in the FirebaseMessaging table, so the test
        // needs exactly one token to be registered.
        val count = PushCount(42, StandInServer.table<String>(FirebaseMessaging.TOKEN_TABLE).single(), 7, "台積電", "漲停")
        assertEquals(listOf(count), StandInServer.table<PushCount>(NotificationWeb.ARRIVE_TABLE))

        // single() fails unless the push posted exactly one notification.
        val notification = shadowOf(AppRun.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        var intent = shadowOf(notification.contentIntent).savedIntent
        val opened = mutableListOf<Activity>()
        // Each pass builds the activity named by the current intent and then waits for the next
        // activity it starts, replaying the tap through every hop until the stock page is built.
        while (true) {
            @Suppress("UNCHECKED_CAST")
            opened += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            if (opened.last() is StockBargainingChipActivity) break
            AppRun.runUntil { shadowOf(AppRun.app).peekNextStartedActivity() != null }
            intent = shadowOf(AppRun.app).nextStartedActivity
        }
        // The whole chain is asserted in order: redirect, welcome, main page, trial check, then
        // the stock page.
        assertEquals(listOf(RedirectActivity::class, WelcomeActivity::class, MainPageActivity::class, CheckTrialLimitActivity::class,
            StockBargainingChipActivity::class), opened.map { it::class })
        // The title joins the push title and the stock id from the URL with one space.
        assertEquals("台積電 2330", opened.last().findViewById<TextView>(R.id.title_textView).text.toString())
        // The click is posted later than the arrival, so it is waited for the same way.
        AppRun.runUntil { StandInServer.table<PushCount>(NotificationWeb.CLICK_TABLE).isNotEmpty() }
        assertEquals(listOf(count), StandInServer.table<PushCount>(NotificationWeb.CLICK_TABLE))
    }
}
