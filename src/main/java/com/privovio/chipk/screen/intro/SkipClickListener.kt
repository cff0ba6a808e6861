/*
 * Skipping just finishes the intro activity; this listener sets no result.
 */
package com.privovio.chipk.screen.intro

import android.view.View

/** Leaves the intro. */
class SkipClickListener(private val activity: IntroActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
