/*
 * Robolectric tests of PriceMonitorActivity against StandInServer, with one quote row for 2330 and
 * a signed-in member. They cover saving an alert and being moved to the list, a free member held
 * to the limit with the last close used when no price is given, and a switch change that fails
 * because the alert is already gone. waitUntil runs the main looper between checks, since loads
 * and saves finish asynchronously.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor

import android.app.Application
import android.os.Looper
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import com.privovio.mobilebackend.dataservice.FUND_ID_180_TABLE
import com.privovio.mobilebackend.dataservice.FundId180Row
import com.privovio.mobilebackend.stockMonitor.PRICE_MONITOR_TABLE
import com.privovio.mobilebackend.stockMonitor.PriceMonitorSetting
import module.flavor.FlavorBehavior
import module.usecase.stocknamemap.StockProperty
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class PriceMonitorActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).add(FundId180Row("2330", "台積電", 612.0, 2.0, 0.33, 1000))
        AppRun.signIn("member-1", "token-1")
    }

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Up to 100 rounds of idling the main looper, then sleeping 50 ms, about 5 s in all. It
     * returns silently if the condition never holds, so each test asserts again afterwards.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    /**
     * Opens on the setting tab unless a tab is given.
     */
    private fun open(monitorPrice: Double, tab: PriceMonitorTab = PriceMonitorTab.PriceMonitorSetting) = Robolectric.buildActivity(
        PriceMonitorActivity::class.java,
        PriceMonitorActivity.createIntent(app, "2330", "台積電", monitorPrice, tab)
    ).setup().get()

    private fun monitors() = StandInServer.table<PriceMonitorSetting>(PRICE_MONITOR_TABLE)

    @Test
    fun memberSetsAnAlertFromTheStockPageAndSeesItListed() {
        val activity = open(600.0)
        val price = activity.findViewById<EditText>(R.id.price_monitor_price_editText)
        // The price field starts with the price passed in, formatted as a stock price.
        assertEquals(StockProperty.STOCK.formatPrice(600.0), price.text.toString())
        price.setText("650")
        activity.findViewById<TextView>(R.id.price_monitor_save_button).performClick()

        val pager = activity.findViewById<ViewPager2>(R.id.price_monitor_viewPager2)
        // After saving, the pager should move to page 1, the list, and that list should show one
        // row.
        waitUntil { pager.currentItem == 1 && activity.findViewById<RecyclerView>(R.id.monitor_recyclerView)?.adapter?.itemCount == 1 }
        assertEquals(listOf("2330" to 650.0), monitors().map { it.commKey to it.price })
        val row = activity.findViewById<RecyclerView>(R.id.monitor_recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("漲至 " + StockProperty.STOCK.formatPrice(650.0), row.findViewById<TextView>(R.id.price_monitor_item_condition_textView).text.toString())
        // One alert against this member's limit of 3.
        assertEquals("已設定 1 / 3 檔", activity.findViewById<TextView>(R.id.monitor_status_textView).text.toString())
    }

    @Test
    fun aFreeMemberIsHeldToTheLimitAndAPriceNotGivenIsTheLastClose() {
        // Three existing alerts for this member fill the free limit before the activity opens.
        repeat(3) { monitors().add(PriceMonitorSetting("token-1", FlavorBehavior.getAppId(), it + 1L, "2317", true, 100.0, true)) }
        // NaN means no price was given, so the saved price should be the quote's 612.0, checked
        // below.
        val activity = open(Double.NaN)
        activity.findViewById<TextView>(R.id.price_monitor_save_button).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
        // At the limit, the save shows a dialog and adds nothing.
        assertEquals(3, monitors().size)

        // An auth record for member-1 lifts the limit, so the second save goes through.
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("member-1", 1, "2999/12/31"))
        ShadowDialog.getLatestDialog().dismiss()
        activity.findViewById<TextView>(R.id.price_monitor_save_button).performClick()
        waitUntil { monitors().size == 4 }
        assertEquals(612.0, monitors().last().price, 0.0)
    }

    @Test
    fun switchingOffAnAlertAlreadyGoneFromTheServerTellsTheMemberItFailed() {
        monitors().add(PriceMonitorSetting("token-1", FlavorBehavior.getAppId(), 1L, "2330", true, 650.0, true))
        val list = open(600.0, PriceMonitorTab.PriceMonitors).findViewById<RecyclerView>(R.id.monitor_recyclerView)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        // Removing the alert from the server after the row is shown makes the switch's change
        // request fail, which the list reports with a toast.
        monitors().clear()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CompoundButton>(R.id.price_monitor_item_active_switch).performClick()
        waitUntil { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getLatestToast() != null)
    }
}
