/*
 * When invoked with a clicked view, logs a show event and opens a confirmation dialog. Its
 * positive button gets a CloseDailyEventDialogListener, which reads the fragment back from this
 * instance, and the negative button only dismisses.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.privovio.chipk.R
import module.chipk.FirebaseEvent

internal class CloseDailyEventListener(internal val fragment: CustomGroupPagerFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        FirebaseEvent.CustomGroupEvent.CloseDialog.Show.logEvent()
        AlertDialog.Builder(view.context).setMessage("關閉後今天不再顯示活動入口唷")
            .setPositiveButton("確定關閉", CloseDailyEventDialogListener(this))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

}
