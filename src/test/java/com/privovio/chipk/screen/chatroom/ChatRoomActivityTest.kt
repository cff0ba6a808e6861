/*
 * Exercises LiveChatRoomActivity against CMTalkService rooms seeded in StandInServer: opening a
 * live room, sending a message that polling brings back, and joining a room that needs
 * verification. Each test seeds a room with room(), opens it with open(), and waits for the
 * progress view to go away before asserting. setUp signs in member m1 with AsyncTask work run
 * inline. tearDown clears the static polling instance, so pollers never outlive a test.
 */
package com.privovio.chipk.screen.chatroom

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.mobilebackend.cmtalk.CMTalkService
import com.privovio.mobilebackend.cmtalk.variable.Enumeration
import com.privovio.mobilebackend.cmtalk.variable.MessageInfo
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class ChatRoomActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        // AsyncTask work runs inline on the thread that posts it, so a send finishes before
        // performClick returns and room.messages can be read straight after.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Member m1 has id 11, which is the memberId that a sent message must carry.
        StandInServer.table<CMTalkService.Member>(CMTalkService.MEMBERS) += CMTalkService.Member("m1", 11, "小明")
        AppRun.signIn("m1", "token-m1")
    }

    @After
    fun tearDown() {
        // PollingNewMessageManagement keeps a static field named instance; setting it to null by
        // reflection keeps one test's poller from carrying into the next.
        PollingNewMessageManagement::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppRun.reset()
    }

    /**
     * Adds a room with no members, named 聊天室 plus its id, to the ROOMS table and returns that same
     * entry. Later edits and the assertions on messages, applicants and members therefore see what
     * is stored.
     */
    private fun room(roomId: Int, official: Boolean) =
        CMTalkService.Room(roomId, "聊天室$roomId", official, emptySet()).also { StandInServer.table<CMTalkService.Room>(CMTalkService.ROOMS) += it }

    private fun open(roomId: Int): LiveChatRoomActivity {
        val activity = Robolectric.buildActivity(LiveChatRoomActivity::class.java,
            LiveChatRoomActivity.createIntent(app, roomId, "聊天室$roomId", false)).setup().get()
        // A GONE progress view is taken as the sign that the first load has finished.
        waitUntil { activity.findViewById<View>(R.id.progressView).visibility == View.GONE }
        return activity
    }

    /**
     * Idles the main looper and checks up to 100 times with 50 ms sleeps, about five seconds. It
     * returns quietly on timeout, so a condition that never holds shows up as a failed assertion
     * after it.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    /**
     * Inflates every adapter position with no view to recycle and reads its textView_message, so
     * non-message rows such as the unread line are counted too.
     */
    private fun texts(activity: LiveChatRoomActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.listView_message)
        return (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.textView_message).text.toString()
        }
    }

    @Test
    fun opensTheLiveRoomWithItsStreamAndMessages() {
        room(5, true).apply {
            type = Enumeration.RoomType.Live
            liveUrl = "live://5"
            messages += MessageInfo().apply { messageId = 1; messageType = Enumeration.MessageType.Text; message = "開播了"; memberName = "主持人" }
        }

        val activity = open(5)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.liveLayout).visibility)
        assertEquals("聊天室5", activity.findViewById<TextView>(R.id.textView_chatRoomName).text.toString())
        // The unread-line string comes first, ahead of the one seeded message.
        assertEquals(listOf(activity.getString(R.string.chat_unread_line), "開播了"), texts(activity))
        // With liveUrl set the viewer count reads 1; the next test's room has no liveUrl and reads
        // 0.
        assertEquals("觀看人數：1人", activity.findViewById<TextView>(R.id.textView_liveMemberCount).text.toString())
    }

    @Test
    fun aLiveRoomWhoseStreamHasNotStartedOpensWithNoViewers() {
        room(8, true).type = Enumeration.RoomType.Live

        val activity = open(8)

        assertEquals("觀看人數：0人", activity.findViewById<TextView>(R.id.textView_liveMemberCount).text.toString())
    }

    @Test
    fun aSentMessageIsStoredAndComesBackByPolling() {
        val room = room(6, true)
        val activity = open(6)

        activity.findViewById<EditText>(R.id.editText_message).setText("今天大漲")
        activity.findViewById<ImageButton>(R.id.button_sendMessage).performClick()

        assertEquals(listOf("今天大漲"), room.messages.map { it.message })
        assertEquals(11, room.messages[0].memberId)
        // Three seconds of main-looper time let polling fetch the stored message back into the
        // list, after the input field has already been cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("今天大漲"), texts(activity))
        assertEquals("", activity.findViewById<EditText>(R.id.editText_message).text.toString())
    }

    @Test
    fun joiningARoomThatNeedsVerificationFilesARequestAndWaits() {
        val room = room(7, false).apply { verify = true }
        val activity = open(7)
        val join = activity.findViewById<Button>(R.id.button_joinRoom)
        assertEquals(View.VISIBLE, join.visibility)

        join.performClick()
        waitUntil { room.applicants.isNotEmpty() }

        // Because verify is true, joining only files m1 as an applicant: members stays empty and
        // the button text changes to the waiting string.
        assertEquals(setOf("m1"), room.applicants)
        assertTrue(room.members.isEmpty())
        assertEquals(activity.getString(R.string.Waiting_Verify), activity.findViewById<TextView>(R.id.textView_button_verify).text.toString())
    }
}
