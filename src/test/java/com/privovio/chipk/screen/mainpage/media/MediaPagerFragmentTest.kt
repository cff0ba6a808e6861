/*
 * Opens the media tab in the full app as a member and reads the titles shown in its media list
 * after each button press. setUp seeds three videos and two purchases by two tokens. Each test
 * adds its own live rooms, since which lives are shown depends on their start and end times. shows
 * keeps laying the list out until it holds exactly the expected titles, in order, then asserts
 * that. AppRun.reset in tearDown undoes the app state between tests.
 */
package com.privovio.chipk.screen.mainpage.media

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.backend2.media.service.LiveRoom
import com.privovio.backend2.media.service.MediaPurchase
import com.privovio.backend2.media.service.MediaVideo
import com.privovio.backend2.media.service.MediaWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.MainPageType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The media tab as a member opens it from the main page, under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class MediaPagerFragmentTest {
    /**
     * Epoch seconds, matching the start, end and publish times given to videos and live rooms.
     */
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        StandInServer.clear()
        StandInServer.table<MediaVideo>(MediaWeb.VIDEOS).apply {
            add(MediaVideo(1L, "免費教學", now - 100, isFree = true))
            add(MediaVideo(2L, "付費課程", now - 50, isFree = false))
            add(MediaVideo(3L, "付費新課", now - 10, isFree = false))
        }
        StandInServer.table<MediaPurchase>(MediaWeb.PURCHASES).apply {
            // token-m1 bought only video 2, and video 3 belongs to token-m2, so the "bought" list
            // for token-m1 must leave it out.
            add(MediaPurchase("token-m1", 2L))
            add(MediaPurchase("token-m2", 3L))
        }
    }

    @After
    fun tearDown() = AppRun.reset()

    private fun Activity.titles(): List<String> {
        // Returns an empty list while the list view is missing, so runUntil keeps polling instead
        // of throwing.
        val list = findViewById<RecyclerView>(R.id.media_list_recyclerView) ?: return emptyList()
        // measure(0, 0) measures with UNSPECIFIED specs, and the layout at 480 × 2000 makes the
        // list create and bind its rows.
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        // Positions without a bound view holder are skipped, so only rows actually laid out are
        // read.
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.textView_media_itemSubtitle)?.text?.toString()
        }
    }

    private fun Activity.shows(titles: List<String>) {
        AppRun.runUntil { titles() == titles }
        assertEquals(titles, titles())
    }

    @Test
    fun theTabShowsFreeLivesThenVideosFreeAndPaidThenTheMembersBoughtOnes() {
        StandInServer.table<LiveRoom>(MediaWeb.LIVE_ROOMS).apply {
            // Room 10 started a minute ago and ends in an hour, so it is on air; room 11 ended an
            // hour ago and must not appear.
            add(LiveRoom(10L, "盤中直播", now - 60, now + 3600))
            add(LiveRoom(11L, "已結束", now - 7200, now - 3600))
        }
        val activity = AppRun.openTab(MainPageType.MEDIA, "guid-m1", "token-m1")
        activity.shows(listOf("盤中直播"))

        activity.findViewById<TextView>(R.id.media_button).performClick()
        // Of the three videos only video 1 is free.
        activity.shows(listOf("免費教學"))

        activity.findViewById<TextView>(R.id.pay_title_text).performClick()
        // Paid videos come newest first: video 3 (now − 10) before video 2 (now − 50).
        activity.shows(listOf("付費新課", "付費課程"))

        activity.findViewById<TextView>(R.id.media_bought_button).performClick()
        // Only video 2 was bought with token-m1, the token this tab was opened with.
        activity.shows(listOf("付費課程"))
    }

    @Test
    fun withNoFreeLiveOnAirThePaidLivesShow() {
        // The only room is paid and starts in ten minutes, so no free live is on air.
        StandInServer.table<LiveRoom>(MediaWeb.LIVE_ROOMS).add(LiveRoom(12L, "付費直播", now + 600, now + 4200, isFree = false))

        AppRun.openTab(MainPageType.MEDIA, "guid-m1", "token-m1").shows(listOf("付費直播"))
    }
}
