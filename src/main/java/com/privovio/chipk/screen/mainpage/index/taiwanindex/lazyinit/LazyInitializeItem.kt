/*
 * Marks a section for one-time setup that runs when it first overlaps the visible area.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.lazyinit

import android.graphics.Rect

/** A section that is set up only once it first comes into view. */
abstract class LazyInitializeItem {
    var isInitialized = false
        private set

    /** The section's bounds, in the scrolling content's coordinates. */
    abstract fun getViewRect(rect: Rect)

    abstract fun init()

    /** Sets the section up if it is not yet and [visibleRect] shows part of it. */
    fun initIfVisible(visibleRect: Rect) {
        if (isInitialized) return
        val rect = Rect()
        getViewRect(rect)
        // An empty rect, such as a section not yet laid out, never counts. Rect.intersects also
        // ignores shared edges, so bounds 500 to 800 against a visible 0 to 500 do not start
        // setup.
        if (!rect.isEmpty && Rect.intersects(rect, visibleRect)) {
            // The flag is set before init, so a call made during init cannot start setup twice.
            isInitialized = true
            init()
        }
    }
}
