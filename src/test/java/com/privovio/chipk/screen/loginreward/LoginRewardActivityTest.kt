/*
 * Covers the login reward screen for a signed-in member. StandInServer holds the member, two
 * rewards and a campaign, and each test opens LoginRewardActivity and waits for its page counter
 * to fill. A check-in during a running campaign shows the reward dialog, raises the day count,
 * lets the reminder be turned off and appears in AwardRecordActivity. A check-in after the
 * campaign ended shows a failure toast and records nothing. The server is cleared and the member
 * signed in before each test, and AppRun.reset runs after.
 */
package com.privovio.chipk.screen.loginreward

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.common.service.CheckIn
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.common.service.LoginReward
import com.privovio.backend2.common.service.LoginRewardCampaign
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.loginreward.awardrecord.AwardRecordActivity
import com.privovio.chipk.screen.loginreward.awardrecord.adapter.RecordRecyclerAdapter
import com.privovio.chipk.screen.loginreward.main.LoginRewardActivity
import com.privovio.chipk.screen.loginreward.main.RewardDetailDialogFragment
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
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
import org.robolectric.shadows.ShadowLooper
import standin.NotificationServer
import standin.PushSetting
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class LoginRewardActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Epoch seconds, the unit the campaign start and end take; 86400 is one day.
     */
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        StandInServer.clear()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        // Rewards are added with ids 2 then 1, yet the first check-in gives the one with id 1, so
        // insertion order does not pick the day's reward.
        StandInServer.table<LoginReward>(CommonWeb.REWARDS).addAll(listOf(
            LoginReward(2, "P_COIN", 0, "", "10 P幣", "", "可兌換付費內容"),
            LoginReward(1, "ARTICLE", 7, "", "主力文章", "", "一篇付費文章")))
        AppRun.signIn("guid-1", "token-1")
    }

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Polls up to 2000 times, 5 ms apart, draining the main looper between tries and returning as
     * soon as the condition holds. A timeout does not fail here; the assertion after it does.
     */
    private fun until(condition: () -> Boolean) {
        repeat(2000) {
            if (condition()) return
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun open(): LoginRewardActivity {
        val activity = Robolectric.buildActivity(LoginRewardActivity::class.java, LoginRewardActivity.createIntent(app, false)).setup().get()
        // The page counter is filled once the rewards have loaded, so tests start from a drawn
        // page.
        until { activity.findViewById<TextView>(R.id.page_number_textView).text.isNotEmpty() }
        return activity
    }

    @Test
    fun checkInGivesTheDaysRewardWhichTheAwardRecordThenLists() {
        // The campaign runs from one day ago to ten days ahead.
        StandInServer.table<LoginRewardCampaign>(CommonWeb.CAMPAIGNS).add(LoginRewardCampaign(true, now - 86400, now + 86400 * 10))
        val activity = open()
        assertEquals("已累積簽到 0 天", activity.findViewById<TextView>(R.id.title_textView).text)
        // With two rewards seeded, the counter reads 1/2.
        assertEquals("1/2", activity.findViewById<TextView>(R.id.page_number_textView).text)

        activity.findViewById<View>(R.id.confirm_textView).performClick()
        // The dialog and the updated count arrive separately, so each is awaited on its own.
        until { activity.supportFragmentManager.fragments.any { it is RewardDetailDialogFragment } }
        until { activity.findViewById<TextView>(R.id.title_textView).text == "已累積簽到 1 天" }
        val dialog = activity.supportFragmentManager.fragments.single { it is RewardDetailDialogFragment }
        assertEquals("主力文章", dialog.requireView().findViewById<TextView>(R.id.title_textView).text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.got_already_textView).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.confirm_textView).visibility)

        // The daily reminder is on until the member turns it off; the service keeps the choice.
        until { activity.findViewById<android.widget.CheckBox>(R.id.reminder_checkBox).isChecked }
        activity.findViewById<View>(R.id.reminder_checkBox).performClick()
        // Turning the reminder off writes one push setting for guid-1 under LoginReward with
        // false.
        until { StandInServer.table<PushSetting>(NotificationServer.PUSH_SETTINGS).isNotEmpty() }
        assertEquals(listOf(PushSetting("guid-1", "LoginReward", false)), StandInServer.table<PushSetting>(NotificationServer.PUSH_SETTINGS))

        activity.findViewById<View>(R.id.check_in_record_imageView).performClick()
        // The record screen is built from the intent the click started, since Robolectric does not
        // launch it on its own.
        val record = Robolectric.buildActivity(AwardRecordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = { record.findViewById<RecyclerView>(R.id.prize_recyclerView) }
        until { list().adapter?.itemCount == 1 }
        assertEquals(listOf("主力文章"), (list().adapter as RecordRecyclerAdapter).currentList.map { it.name })
        assertEquals(View.GONE, record.findViewById<View>(R.id.no_item_constrainLayout).visibility)
    }

    @Test
    fun campaignThatHasEndedRefusesTheCheckIn() {
        // The campaign started ten days ago and ended one day ago.
        StandInServer.table<LoginRewardCampaign>(CommonWeb.CAMPAIGNS).add(LoginRewardCampaign(true, now - 86400 * 10, now - 86400))
        val activity = open()
        activity.findViewById<View>(R.id.confirm_textView).performClick()
        until { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        assertEquals("簽到失敗，請稍後再試", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The refusal leaves no check-in row on the server and opens no reward dialog.
        assertTrue(StandInServer.table<CheckIn>(CommonWeb.CHECK_INS).isEmpty())
        assertTrue(activity.supportFragmentManager.fragments.none { it is RewardDetailDialogFragment })
    }
}
