/*
 * Opens the in-app billing screen for the price-monitor billing event with request code 2, which
 * PriceMonitorActivity answers by refreshing the monitor limit.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor

import android.app.Activity
import android.content.Context
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import variable.BillingEvent

/**
 * 到價監控個數超出的Dialog的Action
 */
internal class PriceMonitorLimitFreeDialogAction(
    private val activity: Activity,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = BaseInAppBillingActivity.createIntent(
            context,
            false,
            BillingEvent.PRICE_MONITOR
        )
        activity.startActivityForResult(intent, 2)
    }
}
