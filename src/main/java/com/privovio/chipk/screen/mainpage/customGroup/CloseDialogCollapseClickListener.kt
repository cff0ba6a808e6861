/*
 * Handles a close tap on the collapsed event banner. It logs the close event, then asks the
 * fragment to show its close dialog and passes it a callback that hides the collapsed layout and
 * records the given version.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent

class CloseDialogCollapseClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler, private val version: Long) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseEvent.CustomGroupEvent.CloseDialog.Close.logEvent()
        // The hide and both preference writes sit inside the callback, so they happen only if and
        // when showCloseEventDialog invokes it; the tap by itself only logs.
        customGroupPager.fragment.showCloseEventDialog {
            customGroupPager.fragment.requireView().findViewById<ConstraintLayout>(R.id.collapse_event_constraintLayout).visibility = View.GONE
            SharedPreferencesManager.getInstance().lastCountdownVersion = version
            SharedPreferencesManager.getInstance().lastSeenEventVersion = version
        }
    }
}
