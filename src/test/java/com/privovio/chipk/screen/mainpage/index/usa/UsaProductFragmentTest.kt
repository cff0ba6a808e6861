package com.privovio.chipk.screen.mainpage.index.usa

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.MainPageType
import com.privovio.chipk.screen.mainpage.index.IndexSubpage
import module.repository.usa.UsaPreviousPriceRepositoryImpl
import module.usecase.product.GetProductUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The index tab's USA tech page as a free member opens it from the launcher, under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class UsaProductFragmentTest {
    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun freeMemberSeesPreviousClosesAndTheUpgradeDialog() {
        val tables = StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE)
        tables += DtnoTable(GetProductUseCaseImpl.PRODUCT_LIST_CMD_CODE, listOf("id", "name", "market"),
            listOf(listOf("AAPL", "蘋果", "US"), listOf("MSFT", "微軟", "US")), assignId = "USATechnology")
        // Only AAPL has a previous close, so MSFT has to fall back to a dash.
        tables += DtnoTable(UsaPreviousPriceRepositoryImpl.PREVIOUS_PRICE_CMD_CODE, listOf("id", "close"), listOf(listOf("AAPL", "189.5")))
        val root = AppRun.openTab(MainPageType.INDEX).supportFragmentManager.fragments.single { it.isVisible }
        val pager = root.requireView().findViewById<ViewPager2>(R.id.mainpage_tab_pager_viewPager2)
        // Passing false for smoothScroll sets the page at once instead of animating to it.
        pager.setCurrentItem(IndexSubpage.USATechnology.ordinal, false)
        fun shown(): List<Pair<String, String>> {
            // Each call lays the pager out again so its current page gets created and resumed, and
            // returns empty until that page exists.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 1920)
            val page = root.childFragmentManager.fragments.filterIsInstance<UsaProductFragment>().singleOrNull { it.isResumed } ?: return emptyList()
            val rows = page.requireView().findViewById<RecyclerView>(R.id.product_recyclerView)
            return (0 until rows.childCount).map { rows.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.product_name_textView).text.toString() to it.findViewById<TextView>(R.id.close_price_textView).text.toString()
            }
        }
        // a free member gets no ticks: the previous close, or a dash without one
        val expected = listOf("蘋果" to "189.50", "微軟" to "-")
        AppRun.runUntil { shown() == expected }
        assertEquals(expected, shown())
        // without the instant-price permission the page says the prices are delayed, not when they were updated
        val page = root.childFragmentManager.fragments.filterIsInstance<UsaProductFragment>().single { it.isResumed }
        assertEquals(AppRun.app.getString(R.string.delay_update_price_15_minutes),
            page.requireView().findViewById<TextView>(R.id.value_delay_textView).text.toString())
        val message = AppRun.app.getString(R.string.usa_upgrade_message)
        // The dialog is found by its message text among every dialog Robolectric recorded, not by
        // being the latest one.
        assertTrue(ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message })
    }
}
