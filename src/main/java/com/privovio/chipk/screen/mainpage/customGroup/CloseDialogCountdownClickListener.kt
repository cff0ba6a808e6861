/*
 * Closes the expanded countdown layout at once on tap, with no dialog, after logging the close
 * event, and records the version in both the countdown and seen-event preferences.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent

class CloseDialogCountdownClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler, private val version: Long) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseEvent.CustomGroupEvent.CloseDialog.Close.logEvent()
        // requireView throws if the fragment has no view, so this listener must only fire while
        // that view exists.
        customGroupPager.fragment.requireView().findViewById<ConstraintLayout>(R.id.expand_countdown_event_constraintLayout).visibility = View.GONE
        SharedPreferencesManager.getInstance().lastCountdownVersion = version
        SharedPreferencesManager.getInstance().lastSeenEventVersion = version
    }
}
