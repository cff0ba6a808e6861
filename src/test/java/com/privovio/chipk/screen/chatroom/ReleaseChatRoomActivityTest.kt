/*
 * Checks ReleaseChatRoomActivity, which lists the rooms m1 can post into and files an invite for
 * the room given in the intent extra. Rooms are seeded in the ROOMS table, the activity is built
 * with roomId 9, and the main looper is idled so the list loads. Clicking a row records the invite
 * on the chosen room and finishes the activity with that room's id as the result.
 */
package com.privovio.chipk.screen.chatroom

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.mobilebackend.cmtalk.CMTalkService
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
import org.robolectric.shadows.ShadowPausedAsyncTask
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class ReleaseChatRoomActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        // AsyncTask work runs inline, so the list load and the invite post complete within the
        // looper idles below.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        AppRun.signIn("m1", "token-m1")
    }

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun postsAnInviteIntoAJoinedRoomAndReturnsIt() {
        val rooms = StandInServer.table<CMTalkService.Room>(CMTalkService.ROOMS)
        rooms += CMTalkService.Room(1, "官方一", true, emptySet())
        rooms += CMTalkService.Room(2, "我的房", false, setOf("m1"))
        rooms += CMTalkService.Room(3, "別人的房", false, setOf("m2"))
        rooms += CMTalkService.Room(9, "直播間", true, emptySet())
        val intent = Intent(app, ReleaseChatRoomActivity::class.java).putExtra("roomId", 9)
        val activity = Robolectric.buildActivity(ReleaseChatRoomActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<ListView>(R.id.listView_chat_room)
        val rows = (0 until list.adapter.count).map { (list.adapter.getView(it, null, list) as TextView).text.toString() }
        // The list shows two header rows, each followed by its rooms. Official rooms 1 and 9 come
        // first. Room 2 follows as the only non-official room with m1 as a member; room 3, which
        // holds only m2, is left out.
        assertEquals(listOf("官方聊天室", "官方一", "直播間", "我加入的聊天室", "我的房"), rows)

        // Position 4 is the row for room 2; headers count as positions.
        list.performItemClick(null, 4, 4L)
        ShadowLooper.idleMainLooper()

        // Room 9 from the extra is added to room 2's invites.
        assertEquals(listOf(9), rooms.first { it.roomId == 2 }.invites)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Room 2's id is returned under the extra key held in the release_room_id string.
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra(activity.getString(R.string.release_room_id), 0))
    }
}
