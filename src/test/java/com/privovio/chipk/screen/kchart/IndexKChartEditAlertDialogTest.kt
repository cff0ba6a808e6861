/*
 * Exercises IndexKChartEditAlertDialog on a bare Activity with Koin started on its application.
 * Clicks and seek bar changes are made on the shown dialog, the positive button confirms, and the
 * results are read back from SharedPreferencesManager. Moving-average periods are kept per time
 * range, and choosing the week range turns off the fourth checked indicator. The preferences
 * singleton is cleared through reflection after each test, so the next test's getInstance builds a
 * fresh one.
 */
package com.privovio.chipk.screen.kchart

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import android.widget.SeekBar
import com.privovio.chipk.R
import com.privovio.mobilebackend.chipk.variable.Enumeration
import module.SharedPreferencesManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class IndexKChartEditAlertDialogTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Koin starts after the activity exists because it takes the activity's application as its
        // Android context; stopKoin in tearDown lets the next test start it again.
        startKoin { androidContext(activity.application) }
    }

    @After
    fun tearDown() {
        stopKoin()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun confirmSavesThePeriodsPerRangeAndWeekDropsBollingerBands() {
        val prefs = SharedPreferencesManager.getInstance()
        // All four indicators start checked, so a false in the fourth slot later can only come
        // from the dialog.
        prefs.setIndexCheckedList(booleanArrayOf(true, true, true, true))
        IndexKChartEditAlertDialog(activity).show()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val plusFirst = dialog.findViewById<View>(R.id.imageButton_1st_add_ma)
        plusFirst.performClick()
        dialog.findViewById<View>(R.id.imageButton_2nd_minus_ma).performClick()
        // Day periods are kept when switching, then week's own periods show and can be changed.
        dialog.findViewById<View>(R.id.button_timeRange_week).performClick()
        // Week keeps its own periods: its first bar shows 5 even though the day's first period was
        // raised to 6.
        assertEquals(5, dialog.findViewById<SeekBar>(R.id.seekBar_1st_ma).progress)
        dialog.findViewById<SeekBar>(R.id.seekBar_3th_ma).progress = 1
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Drains the main looper so anything the confirm click posted has run before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle()

        // Day periods: the first +1 and the second -1 give 6 and 19, and the third stays 60.
        assertArrayEquals(intArrayOf(6, 19, 60), prefs.getIndexMaNumList(Enumeration.TimeRange.Day))
        // For the week, setting the third bar's progress to 1 is saved as 2, while the first two
        // keep 5 and 20.
        assertArrayEquals(intArrayOf(5, 20, 2), prefs.getIndexMaNumList(Enumeration.TimeRange.Week))
        assertEquals(Enumeration.TimeRange.Week.value, prefs.indexChartTimeRange)
        assertArrayEquals(booleanArrayOf(true, true, true, false), prefs.indexCheckedList)
    }

    @Test
    fun bollingerBandsDroppedOnWeekShowUncheckedBackOnDay() {
        SharedPreferencesManager.getInstance().setIndexCheckedList(booleanArrayOf(true, true, true, true))
        IndexKChartEditAlertDialog(activity).show()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.button_timeRange_week).performClick()
        dialog.findViewById<View>(R.id.button_timeRange_day).performClick()

        // The drop made on week persists after going back to day instead of restoring the check.
        assertFalse(dialog.findViewById<CheckedTextView>(R.id.checkedTextView_bollinger_bands).isChecked)
    }
}
