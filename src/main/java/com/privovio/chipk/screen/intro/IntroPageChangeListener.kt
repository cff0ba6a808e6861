/*
 * Keeps the intro activity's next-step label in step with the pager. The first page shows the
 * activity's firstPageIndicator, the last page and the middle pages show fixed labels, and with
 * logEvent on, every page after the first is logged as a tutorial view.
 */
package com.privovio.chipk.screen.intro

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.privovio.chipk.R
import module.chipk.FirebaseEvent

/** Names the next-step button for the page shown, and logs each page viewed. */
class IntroPageChangeListener(
    private val targetView: ViewPager,
    private val callbacks: IntroActivity,
    private val introFactories: List<IntroFactory>
) : ViewPager.SimpleOnPageChangeListener() {

    init {
        // This runs once at construction, so the label is right before any swipe; page 0 is never
        // logged.
        onPageSelected(targetView.currentItem)
    }

    override fun onPageSelected(position: Int) {
        callbacks.findViewById<TextView>(R.id.next_step_textView).text = when (position) {
            0 -> callbacks.firstPageIndicator
            introFactories.lastIndex -> "開始使用"
            else -> "\u4e0b\u4e00\u6b65"
        }
        if (callbacks.logEvent && position > 0) {
            FirebaseEvent.Tutorial.View(position).logEvent()
        }
    }
}
