/*
 * Checks that the news tab's research report list, reached through a news redirect intent on the
 * main page, orders reports newest first and switches a tapped report's title to the read colour.
 * Reports go into the StandInServer table before the main page opens. The app then loads them, and
 * the test polls freshly laid-out rows with AppRun.runUntil until the expected state shows.
 */
package com.privovio.chipk.screen.mainpage.news.research

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.BaseMainPageActivity
import com.privovio.chipk.screen.mainpage.news.NewsTab
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.mobilebackend.notes.CMNotesService
import com.privovio.mobilebackend.notes.NoteRecord
import module.chipk.ColorCollection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** The news tab's research reports as a member opens them (a redirect to the page), under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class ResearchReportFragmentTest {
    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun reportsNewestFirstAndATappedReportOpensAndShowsAsRead() {
        // The two records differ in their fourth value by 100 (1_700_000_100 against
        // 1_700_000_000). The expected order puts "new", the one with the larger value, first.
        val reports = StandInServer.table<NoteRecord>(CMNotesService.RESEARCH_REPORTS)
        reports += NoteRecord(1L, "old", "", 1_700_000_000L, 3, 0)
        reports += NoteRecord(2L, "new", "", 1_700_000_100L, 5, 99)
        val main = AppRun.openMainPage()
        main.newIntent(BaseMainPageActivity.createNewsRedirectIntent(AppRun.app, NewsTab.ResearchReport))
        // The RecyclerView gets no layout pass from the test's window on its own. Measuring and
        // laying it out at a fixed 1080x1920 makes it bind its rows. A list that is not found yet
        // yields an empty list, so runUntil keeps polling instead of failing.
        fun rows(): List<View> {
            val list = main.get().findViewById<RecyclerView>(R.id.report_recyclerView) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        fun shown() = rows().map { it.findViewById<TextView>(R.id.title_textView).run { text.toString() to currentTextColor } }
        AppRun.runUntil { shown().size == 2 }
        assertEquals(listOf("new" to Color.WHITE, "old" to Color.WHITE), shown())

        // Row 1 is the "old" report. Clicking it should mark only that report read and start a
        // WebViewActivity, while row 0 keeps the unread white.
        rows()[1].performClick()
        // Waits on the colour change itself rather than asserting at once, because the read state
        // shows only after the app has processed the click.
        AppRun.runUntil { shown()[1].second != Color.WHITE }
        assertEquals(listOf("new" to Color.WHITE, "old" to ColorCollection.NEWS_ITEM_HAS_READ_TEXT_COLOR), shown())
        // nextStartedActivity hands back the most recent start request recorded on the
        // application's shadow. If nothing was started, the !! throws.
        assertEquals(WebViewActivity::class.java.name, shadowOf(AppRun.app).nextStartedActivity.component!!.className)
    }
}
