/*
 * Opens an upgrade dialog from the tapped row's context. Its positive button passes that view to
 * BillingConfirmClickListener, and the negative button only dismisses the dialog.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import android.view.View
import androidx.appcompat.app.AlertDialog

/** A tap on a locked row asks the free member to upgrade; confirming opens the billing page. */
internal class MainForcePouredLockedClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        AlertDialog.Builder(view.context)
            .setTitle("官方精選")
            .setMessage("升級專業版，即可查看完整官方精選個股")
            .setPositiveButton("前往升級", BillingConfirmClickListener(view))
            .setNegativeButton("取消", null)
            .show()
    }
}
