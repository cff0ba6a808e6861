/*
 * Wraps a Kotlin function as a View click listener, passing the clicked view straight through.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View

internal class ViewClickListenerAdapter(private val function: (View) -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View) {
        function(v)
    }
}
