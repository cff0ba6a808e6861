/*
 * Expands the banner into its countdown form on tap: logs the expand event, hides the collapsed
 * layout and shows the expanded countdown layout.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import module.chipk.FirebaseEvent

class ExpandClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseEvent.CustomGroupEvent.Expand.logEvent()
        // Reverses CollapseCountdownClickListener and leaves expand_event_constraintLayout
        // untouched, since ExpandEventClickListener handles that one.
        customGroupPager.fragment.requireView().findViewById<ConstraintLayout>(R.id.collapse_event_constraintLayout).visibility = View.GONE
        customGroupPager.fragment.requireView().findViewById<ConstraintLayout>(R.id.expand_countdown_event_constraintLayout).visibility = View.VISIBLE
    }
}
