/*
 * A dialog button listener that, whichever button is pressed, starts the in-app billing screen
 * from the held view's context, passing true and the OFFICIAL_STOCK billing event.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import android.content.DialogInterface
import android.view.View
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import variable.BillingEvent

internal class BillingConfirmClickListener(
    private val view: View
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        view.context.startActivity(
            BaseInAppBillingActivity.createIntent(
                view.context,
                true,
                BillingEvent.OFFICIAL_STOCK
            )
        )
    }
}
