/*
 * Collapses the countdown form of the banner on tap: logs the collapse event, shows the collapsed
 * layout and hides the expanded countdown layout.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import module.chipk.FirebaseEvent

class CollapseCountdownClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseEvent.CustomGroupEvent.Collapse.logEvent()
        // This is the inverse of ExpandClickListener, which hides this same collapsed layout and
        // shows the countdown one.
        customGroupPager.fragment.requireView().findViewById<ConstraintLayout>(R.id.collapse_event_constraintLayout).visibility = View.VISIBLE
        customGroupPager.fragment.requireView().findViewById<ConstraintLayout>(R.id.expand_countdown_event_constraintLayout).visibility = View.GONE
    }
}
