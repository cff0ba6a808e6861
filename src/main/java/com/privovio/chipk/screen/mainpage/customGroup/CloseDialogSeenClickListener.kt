/*
 * Closes the collapsed event layout immediately on tap, skipping any dialog, after logging the
 * close event.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent

class CloseDialogSeenClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler, private val version: Long) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseEvent.CustomGroupEvent.CloseDialog.Close.logEvent()
        customGroupPager.fragment.requireView().findViewById<ConstraintLayout>(R.id.collapse_event_constraintLayout).visibility = View.GONE
        // Only the seen-event version is stored, so lastCountdownVersion is left as it was, unlike
        // CloseDialogCountdownClickListener.
        SharedPreferencesManager.getInstance().lastSeenEventVersion = version
    }
}
