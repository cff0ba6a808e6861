/*
 * Robolectric tests that run the real ChipKApplication against StandInServer tables, reset before
 * and after each test. The first test seeds two custom groups and quote rows, opens the main page,
 * waits for two tabs, then presses the live and after-hours top buttons and waits for each set of
 * row texts. The second puts event values in the remote-config table, waits for the banner, closes
 * it and checks that the event version is recorded.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigValue
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.CustomGroupRecord
import com.privovio.mobilebackend.chipk.CustomGroupService
import com.privovio.mobilebackend.dataservice.FUND_ID_180_TABLE
import com.privovio.mobilebackend.dataservice.FundId180Row
import java.io.File
import module.SharedPreferencesManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Seed
import standin.StandInServer

/** My stocks as a signed-in member opens them from the launcher, under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class MyStocksTest {
    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun aGroupShowsItsStocksWithLivePricesThenAfterHours() {
        Seed.load(File("stubs/seed.json"))
        // The asserted tab order is 電子股 then ETF, matching these records.
        StandInServer.table<CustomGroupRecord>(CustomGroupService.TABLE).addAll(listOf(
            CustomGroupRecord("guid-demo", "g1", "電子股", 0, listOf("2330", "2317")),
            CustomGroupRecord("guid-demo", "g2", "ETF", 1, listOf("0050"))))
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).addAll(listOf(
            FundId180Row("2330", "台積電", 591.0, 1.0, 0.17, 30000, oneDayMainForce = 2),
            FundId180Row("2317", "鴻海", 105.0, -0.5, -0.47, 20000)))
        val main = AppRun.openMainPage().get()
        // Assumes the pager is the only visible fragment on the main page.
        val pager = main.supportFragmentManager.fragments.single { it.isVisible } as CustomGroupPagerFragment
        val tabs = pager.requireView().findViewById<TabLayout>(R.id.customGroupTabLayout)
        // Groups load asynchronously, so the test waits for both tabs before reading their titles.
        AppRun.runUntil { tabs.tabCount == 2 }
        assertEquals(listOf("電子股", "ETF"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        main.findViewById<View>(R.id.custom_group_realtime_button).performClick()
        // The expected live price is read from ChipKService rather than hard-coded, so the check
        // follows whatever the service reports for each stock.
        val price = { id: String -> ChipKService.getStockInstantData(id)!!.closePrice.toString() }
        val live = listOf("台積電 2330 ${price("2330")}", "鴻海 2317 ${price("2317")}")
        AppRun.runUntil { pager.requireView().rows() == live }
        assertEquals(live, pager.requireView().rows())

        main.findViewById<View>(R.id.custom_group_after_hours_button).performClick()
        val afterHours = listOf("台積電 2330 主力大買", "鴻海 2317 主力持平")
        AppRun.runUntil { pager.requireView().rows() == afterHours }
        assertEquals(afterHours, pager.requireView().rows())
    }

    @Test
    fun anEventInRemoteConfigShowsItsBannerUntilTheMemberClosesIt() {
        StandInServer.table<RemoteConfigValue>(FirebaseRemoteConfig.TABLE).addAll(listOf(
            RemoteConfigValue("bonusBuyVIPActivityImgUrlFold", "file:///fold.png"),
            RemoteConfigValue("bonusBuyVIPActivityImgUrlSmall", "file:///small.png"),
            RemoteConfigValue("bonusBuyVIPActivityVersion", "2")))
        val main = AppRun.openMainPage().get()
        val banner = main.findViewById<View>(R.id.collapse_event_constraintLayout)
        AppRun.runUntil(10) { banner.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, banner.visibility)

        main.findViewById<View>(R.id.close_collapse_event_imageView).performClick()
        assertEquals(View.GONE, banner.visibility)
        // Closing the banner should store the version given in remote config, 2 here.
        assertEquals(2L, SharedPreferencesManager.getInstance().lastSeenEventVersion)
    }
}
