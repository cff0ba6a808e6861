/*
 * Opens the pick tab's featured page through a redirect intent and reads the main-force poured
 * list. A free member should see the top rows locked, and a paying member should see all four
 * stocks. setUp seeds two DtnoTable row sets for the same four stocks: one with id, name and
 * property columns, and one whose last column is the buy-sell amount. rows opens a fresh main
 * page, waits for four rows and returns each row's label.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.BaseMainPageActivity
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The pick tab's featured main-force poured list as a member opens it (a redirect to the page), under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class MainForcePouredFragmentTest {
    @Before
    fun setUp() {
        StandInServer.clear()
        val ids = listOf("1101" to "台泥", "2317" to "鴻海", "2330" to "台積電", "2454" to "聯發科")
        // The buy-sell column repeats each stock's id, so 2454 is the largest and 1101 the
        // smallest. Most bought first then gives 2454, 2330, 2317, 1101.
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE) += listOf(
            DtnoTable(12192262, listOf("股票代號", "股票名稱", "股票性質"), ids.map { (id, name) -> listOf(id, name, "1") }),
            DtnoTable(5781927, listOf("股票代號", "股票名稱", "收盤價", "買賣超"), ids.map { (id, name) -> listOf(id, name, "100", id) }))
    }

    @After
    fun tearDown() = AppRun.reset()

    /**
     * The list fragment sits inside other fragments, so this walks every child fragment manager
     * depth first to reach it wherever it is.
     */
    private fun FragmentManager.all(): List<androidx.fragment.app.Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The rows shown, most bought first: a stock's name, or "locked". */
    private fun rows(): List<String> {
        val main = AppRun.openMainPage()
        main.newIntent(BaseMainPageActivity.createRecommendStockRedirectIntent(AppRun.app, PickStockPageType.FEATURED, 0))
        fun shown(): List<String> {
            val list = main.get().supportFragmentManager.all().filterIsInstance<MainForcePouredFragment>().singleOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.main_force_recyclerView) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                // Locked rows have no stock name to read, so they are told apart by their view
                // holder type.
                if (list.getChildViewHolder(it) is MainForcePouredLockedViewHolder) "locked"
                else it.findViewById<TextView>(R.id.mainforce_poured_stock_name_textView).text.toString()
            }
        }
        AppRun.runUntil { shown().size == 4 }
        return shown()
    }

    /**
     * Without an auth record, the two most bought rows (2454 and 2330) are locked. Only 2317 and
     * 1101 show, each as its name, a newline and its id.
     */
    @Test
    fun aFreeMemberSeesOnlyTheFirstTwoStocksById() =
        assertEquals(listOf("locked", "locked", "鴻海\n2317", "台泥\n1101"), rows())

    @Test
    fun aPayingMemberSeesAll() {
        // The record is keyed to guid-demo, so this test depends on rows() opening the main page
        // as that member.
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("guid-demo", 1, "2030/12/31"))
        assertEquals(listOf("聯發科\n2454", "台積電\n2330", "鴻海\n2317", "台泥\n1101"), rows())
    }
}
