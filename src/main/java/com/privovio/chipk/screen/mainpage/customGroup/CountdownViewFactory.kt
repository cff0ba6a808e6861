/*
 * Supplies the child TextViews for a ViewSwitcher. Each makeView call builds a new TextView with a
 * 15 dip text size and a fixed color parsed from a hex string.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.animation.Animation
import android.widget.TextView
import android.widget.ViewSwitcher

class CountdownViewFactory(private val animationIn: Animation, private val animationOut: Animation, private val context: Context) : ViewSwitcher.ViewFactory {
    override fun makeView(): TextView {
        return TextView(context).apply{
            // COMPLEX_UNIT_DIP sizes the text in density-independent pixels, so it does not follow
            // the user's font-scale setting.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F)
            setTextColor(Color.parseColor("#080000"))
        }
    }
}
