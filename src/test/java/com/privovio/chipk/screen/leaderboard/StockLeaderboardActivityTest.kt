/*
 * Opens StockLeaderboardActivity on the volume tab with three stocks seeded in StandInServer, then
 * reads each laid-out row's rank, id, name and price. The activity controller is kept in a field
 * so tearDown can pause, stop and destroy the screen. StandInServer is cleared before each test so
 * every table starts empty.
 */
package com.privovio.chipk.screen.leaderboard

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.mobileService.POPULAR_STOCK_NAMES
import com.privovio.mobilebackend.mobileService.StockName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class StockLeaderboardActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Stays null unless a test builds the screen, so tearDown only tears down a screen that
     * exists.
     */
    private var controller: ActivityController<StockLeaderboardActivity>? = null

    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() {
        // ends the rankings' polling with the screen
        controller?.pause()?.stop()?.destroy()
        AppRun.reset()
    }

    @Test
    fun opensAtTheTabGivenAndRanksByThatTabsRule() {
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS) += listOf(
            StockDay("2330", 600.0, 660.0, 540.0), StockDay("2317", 100.0, 110.0, 90.0), StockDay("2603", 50.0, 55.0, 45.0))
        StandInServer.table<StockTrade>(ChipKService.TRADES) += listOf(
            StockTrade("2330", 100, 606.0, 10, 605.0, 606.0),
            StockTrade("2317", 100, 110.0, 300, 109.5, 110.0),
            StockTrade("2603", 100, 49.0, 40, 49.0, 49.5))
        // Only two stocks get names, so 2603's name cell stays empty.
        StandInServer.table<StockName>(POPULAR_STOCK_NAMES) += listOf(StockName("2330", "台積電"), StockName("2317", "鴻海"))

        // VolumeLeader is expected to open the pager at its third page, index 2.
        val intent = StockLeaderboardActivity.createIntent(app, LeaderboardTab.VolumeLeader)
        val activity = Robolectric.buildActivity(StockLeaderboardActivity::class.java, intent).setup().also { controller = it }.get()
        val pager = activity.findViewById<ViewPager2>(R.id.leaderboard_viewPager2)
        assertEquals(2, pager.currentItem)
        fun rows(): List<List<String>> {
            shadowOf(Looper.getMainLooper()).idle()
            // The list is measured and laid out at 1080x1920 on every read so that it creates
            // child rows for data that arrived since the last read.
            val list = activity.findViewById<RecyclerView>(R.id.leaderboardRecyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
                listOf(R.id.rankTextView, R.id.stockIdTextView, R.id.stockNameTextView, R.id.priceTextView)
                    .map { row.findViewById<TextView>(it).text.toString() }
            }
        }
        // Expected order follows the tick lots 300, 40 and 10. The price 49 shows as 49.00, while
        // 110 and 606 show one decimal.
        var shown = rows()
        // Retries up to 50 times, 100 ms apart, while fewer than three rows exist or any price
        // still reads "-". A timeout is caught by the assertion, not here.
        repeat(50) { if (shown.size < 3 || shown.any { it[3] == "-" }) { Thread.sleep(100); shown = rows() } }
        // the volume ranking, most lots first, each stock priced by its tick
        assertEquals(listOf(listOf("1", "2317", "鴻海", "110.0"), listOf("2", "2603", "", "49.00"), listOf("3", "2330", "台積電", "606.0")), shown)
    }
}
