/*
 * Opens FilterSettingActivity with a FocusType whose flags preselect NewHigh and MajorBuy. It
 * checks the two tabs and toggles condition checkboxes by their labels. Confirming is refused with
 * a dialog while one kind has nothing chosen. It is accepted with RESULT_OK and a result intent
 * once each kind has at least one choice.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.setting.FilterSettingActivity
import module.usecase.realtimechipcondition.ChipCondition
import module.usecase.realtimechipcondition.RealtimeCondition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class FilterSettingActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Clicks the one CompoundButton in the window whose text matches the label, then idles the
     * main looper so the click's effects are applied. single fails if the label matches no button
     * or several.
     */
    private fun Activity.tap(text: String) {
        val found = ArrayList<View>()
        window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.filterIsInstance<CompoundButton>().single().performClick()
        shadowOf(mainLooper).idle()
    }

    @Test
    fun confirmReturnsTheChosenConditionsOnlyWhenBothKindsHaveOne() {
        val type = FocusType("焦點篩選", RealtimeCondition.NewHigh.flag, ChipCondition.MajorBuy.flag)
        val activity = Robolectric.buildActivity(FilterSettingActivity::class.java, FilterSettingActivity.createIntent(app, type)).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.filter_tabLayout)
        assertEquals(listOf("價量特徵", "籌碼特徵"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // This label unchecks the preselected NewHigh. That leaves the realtime kind empty while
        // MajorBuy is still chosen, so confirm shows the warning and the activity stays open.
        activity.tap("創今日新高")
        activity.findViewById<View>(R.id.confirm_textView).performClick()
        assertFalse(activity.isFinishing)
        assertEquals("價量特徵與籌碼特徵請各至少選擇一項", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)

        // Adding these two gives realtime = VolumeSurge alone and chip = MajorBuy or
        // LargeOrderBuy, combined bitwise, as the result checks below show.
        activity.tap("爆量")
        activity.tap("大單敲進")
        activity.findViewById<View>(R.id.confirm_textView).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = FilterSettingActivity.getSelectedResult(shadowOf(activity).resultIntent)
        assertEquals(RealtimeCondition.VolumeSurge.flag, result.realtimeCondition)
        assertEquals(ChipCondition.MajorBuy.flag or ChipCondition.LargeOrderBuy.flag, result.chipCondition)
        // The focus type's page title comes back unchanged in the result.
        assertEquals("焦點篩選", result.focusType.pageTitle)
    }
}
