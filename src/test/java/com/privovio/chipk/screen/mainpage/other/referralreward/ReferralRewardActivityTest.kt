/*
 * Opens ReferralRewardActivity for event 5 and checks the reward dialog's message, the receipt
 * written to the server table, the share count and the link text. It also checks that opening the
 * activity a second time reports the reward as already received and writes no second receipt.
 * setUp seeds a member, event 5 with a count of 3 and the remote config event id, then signs in.
 * until polls the main looper, because the dialog and the share data appear only after loading.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigValue
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.activityservice.ActivityService
import com.privovio.mobilebackend.activityservice.ReferralEvent
import com.privovio.mobilebackend.activityservice.ReferralRewardReceipt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class ReferralRewardActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        StandInServer.table<ReferralEvent>(ActivityService.EVENTS).add(ReferralEvent("5", 3))
        StandInServer.table<RemoteConfigValue>(FirebaseRemoteConfig.TABLE).add(RemoteConfigValue("linksharing_eventID", "5"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        AppRun.signIn("guid-1", "token-1")
    }

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Tries up to 2000 times with 5 ms sleeps, roughly 10 seconds, idling the main looper between
     * checks so posted work runs. On timeout it returns silently and leaves the following assert
     * to fail.
     */
    private fun until(condition: () -> Boolean) {
        repeat(2000) {
            if (condition()) return
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Returns the activity together with a reader for the dialog message. The reader gives an
     * empty string while the ReceiveRewardDialog or its message view is missing, and that empty
     * value is what until waits past.
     */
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
        // The share count "3" comes from the seeded ReferralEvent("5", 3).
        until { activity.findViewById<TextView>(R.id.share_times_textView).text == "3" }
        assertEquals("3", activity.findViewById<TextView>(R.id.share_times_textView).text)
        assertEquals("https://app-links.example/chipk", activity.findViewById<TextView>(R.id.link_textView).text)
    }

    @Test
    fun rewardIsReceivedOnlyOnce() {
        // The first open receives the reward. The second open finds the existing receipt, and the
        // table must still hold exactly one.
        openWithReward()
        val (_, message) = openWithReward()
        assertEquals("您已領取過此獎勵", message())
        assertEquals(1, StandInServer.table<ReferralRewardReceipt>(ActivityService.RECEIVED).size)
    }
}
