/*
 * Handles a close tap on the expanded event layout by logging the close event and showing the
 * fragment's close dialog, whose callback hides that layout.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent

class CloseDialogExpandClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler, private val version: Long) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseEvent.CustomGroupEvent.CloseDialog.Close.logEvent()
        customGroupPager.fragment.showCloseEventDialog {
            customGroupPager.fragment.requireView().findViewById<ConstraintLayout>(R.id.expand_event_constraintLayout).visibility = View.GONE
            // Unlike the countdown variants, only lastSeenEventVersion is written here, and
            // lastCountdownVersion keeps its earlier value.
            SharedPreferencesManager.getInstance().lastSeenEventVersion = version
        }
    }
}
