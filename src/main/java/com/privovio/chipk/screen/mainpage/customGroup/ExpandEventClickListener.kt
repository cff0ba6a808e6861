/*
 * Expands the banner into its event form on tap, logging the expand event, then hiding the
 * collapsed layout and showing the expanded event layout.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import module.chipk.FirebaseEvent

class ExpandEventClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseEvent.CustomGroupEvent.Expand.logEvent()
        // It logs the same event as ExpandClickListener, but targets expand_event_constraintLayout
        // instead of the countdown layout, mirroring CollapseClickListener.
        customGroupPager.fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.collapse_event_constraintLayout).visibility =
            View.GONE
        customGroupPager.fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.expand_event_constraintLayout).visibility =
            View.VISIBLE
    }
}
