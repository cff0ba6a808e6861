/*
 * Opens the detail markets performance activity on its sub-industry tab after seeding three
 * industries, a day reference for each and one trade each. The signed-in member is set up before
 * the activity is built, and AppRun.reset in tearDown undoes it. Rows are read by laying the
 * RecyclerView out by hand, and the test clicks the quote header and then the price header to
 * check the order each one applies.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import module.StockUtils
import module.usecase.product.GetProductUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The detail markets performance screen as the index tab opens it, under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class DetailMarketsPerformanceActivityTest {
    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun industriesArePricedByTicksAndFollowTheHeadersSortOrder() {
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE) += DtnoTable(GetProductUseCaseImpl.PRODUCT_LIST_CMD_CODE, listOf("id", "name"),
            listOf(listOf("I1", "半導體"), listOf("I2", "航運"), listOf("I3", "金融")), assignId = "SubIndustry")
        // I1 100 -> 102 (+2%), I2 50 -> 49 (-2%), I3 200 -> 202 (+1%)
        listOf(Triple("I1", 100.0, 102.0), Triple("I2", 50.0, 49.0), Triple("I3", 200.0, 202.0)).forEach { (id, ref, price) ->
            StandInServer.table<StockDay>(ChipKService.STOCK_DAYS) += StockDay(id, ref, ref * 1.1, ref * 0.9)
            StandInServer.table<StockTrade>(ChipKService.TRADES) += StockTrade(id, 1_700_000_000L, price, 1, price, price)
        }
        AppRun.signIn()
        val page = Robolectric.buildActivity(DetailMarketsPerformanceActivity::class.java,
            DetailMarketsPerformanceActivity.createIntent(AppRun.app, DetailMarketsPerformanceTab.SubIndustry)).setup().get()
        // Lays the list out at 1080 x 1920 so its rows bind without a window, and returns empty
        // until the list is inflated.
        fun rows(): List<String> {
            val list = page.findViewById<RecyclerView>(R.id.industriesRecyclerView) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.listed_name_textView).text.toString() + " " + it.findViewById<TextView>(R.id.listed_price_textView).text
            }
        }
        val price = { name: String, value: Double -> "$name ${StockUtils.formatPrice(value)}" }
        // The default order is by change, largest first: I1 +2%, then I3 +1%, then I2 -2%.
        val byQuoteDown = listOf(price("半導體", 102.0), price("金融", 202.0), price("航運", 49.0))
        AppRun.runUntil { rows() == byQuoteDown }
        assertEquals(byQuoteDown, rows())

        // Clicking the quote header reverses this to smallest change first.
        page.findViewById<View>(R.id.headerQuoteTextView).performClick()
        AppRun.runUntil { rows() == byQuoteDown.reversed() }
        assertEquals(byQuoteDown.reversed(), rows())
        // The price header orders by price, highest first: 202, 102, 49.
        page.findViewById<View>(R.id.headerPriceTextView).performClick()
        AppRun.runUntil { rows().firstOrNull() == price("金融", 202.0) }
        assertEquals(listOf(price("金融", 202.0), price("半導體", 102.0), price("航運", 49.0)), rows())
    }
}
