package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.investor

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import variable.BillingEvent

@RunWith(RobolectricTestRunner::class)
class InvestorModeUpgradeDialogFragmentTest {
    @Test
    fun upgradingFromTheInvestorModeOpensTheBillingPageForThatEvent() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val dialog = InvestorModeUpgradeDialogFragment.newInstance("realtime")
        dialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.privovio.chipk.screen.purchase.InAppBillingActivity", intent.component!!.className)
        assertEquals(BillingEvent.INVESTOR_MODE.id, intent.getIntExtra("arg_event_record", -1))
    }
}
