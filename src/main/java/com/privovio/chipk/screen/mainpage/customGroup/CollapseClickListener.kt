/*
 * Switches the event banner from its expanded form to its collapsed form on tap, logging the
 * collapse event first.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import module.chipk.FirebaseEvent

class CollapseClickListener(private val customGroupPager: CustomGroupEventRemoteConfigHandler) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseEvent.CustomGroupEvent.Collapse.logEvent()
        // Showing the collapsed layout and hiding the expanded one in the same click leaves only
        // the collapsed one of the pair visible; ExpandEventClickListener does the reverse.
        customGroupPager.fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.collapse_event_constraintLayout).visibility =
            View.VISIBLE
        customGroupPager.fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.expand_event_constraintLayout).visibility =
            View.GONE
    }
}
