/*
 * Checks the user-pick condition screen against strategies seeded in StandInServer's
 * PICK_STRATEGIES table. Each test first writes login values into the chipk_preferences
 * SharedPreferences, then builds the activity with a strategy index, then polls the main looper
 * until the asynchronous result appears. The index-1 test expects the second seeded strategy's
 * title and its one condition. The null-template test expects an error toast instead.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.userpick

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.PickStrategy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class UserPickConditionActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        // Row order matters because the activity is opened by position. Two rows belong to
        // member-1, who is the member login writes; the third belongs to member-2.
        StandInServer.table<PickStrategy>(ChipKService.PICK_STRATEGIES).addAll(listOf(
            PickStrategy("member-1", 5, "低檔爆量", listOf("收盤價 < 20日均線", "成交量 > 5日均量 2倍"), emptyList()),
            PickStrategy("member-1", 5, "主力連買", listOf("主力連續買超 3日"), emptyList()),
            PickStrategy("member-2", 5, "別人的", listOf("本益比 < 10"), emptyList())
        ))
    }

    @After
    fun tearDown() = AppRun.reset()

    private fun login(serverTemplate: String?) {
        // commit() writes synchronously, so the values are stored before the activity reads them.
        // putString with null removes the key, so login(null) leaves no server template.
        app.getSharedPreferences("chipk_preferences", Context.MODE_PRIVATE).edit()
            .putString("member_guid", "member-1").putString("auth_token", "token-1")
            .putString("chipk_server_template", serverTemplate).commit()
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Polls up to 200 rounds with a 20 ms sleep, about 4 s. It returns quietly on timeout, so
        // the assertion that follows reports the failure. Idling the main looper runs callbacks
        // posted to it, which is where the screen's results land.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheConditionsOfTheChosenStrategy() {
        login("https://chip.example/")
        val activity = Robolectric.buildActivity(UserPickConditionActivity::class.java, UserPickConditionActivity.createIntent(app, 1)).setup().get()
        val title = activity.findViewById<TextView>(R.id.condition_title_textview)
        waitUntil { title.text.isNotEmpty() }

        assertEquals("主力連買", title.text)
        val list = activity.findViewById<ListView>(R.id.condition_listview).adapter
        // Copies every adapter item into a list, so an extra or missing condition fails the
        // comparison.
        assertEquals(listOf("主力連續買超 3日"), (0 until list.count).map { list.getItem(it) })
    }

    @Test
    fun withoutTheServerAddressItShowsTheErrorCode() {
        login(null)
        Robolectric.buildActivity(UserPickConditionActivity::class.java, UserPickConditionActivity.createIntent(app, 0)).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }

        // The toast text must match exactly, error code included.
        assertEquals("發生錯誤，錯誤代碼：1010340", ShadowToast.getTextOfLatestToast())
    }
}
