/*
 * Listens to both the app bar offset and the nested scroll. On either change it asks each
 * registered section to set itself up if the section now overlaps the visible area. Subclasses
 * supply that area through getVisibleRect.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.lazyinit

import android.graphics.Rect
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout

/** On each scroll or app bar move, sets up the [items] that have come into [getVisibleRect]. */
abstract class LazyInitializeScrollChangedListener(private val items: List<LazyInitializeItem>) :
    AppBarLayout.OnOffsetChangedListener, NestedScrollView.OnScrollChangeListener {

    /**
     * Reused across calls; getVisibleRect overwrites it each time.
     */
    private val visibleRect = Rect()

    /** The part of the scrolling content now on screen; empty when there is none. */
    abstract fun getVisibleRect(rect: Rect)

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) = initVisibleItems()

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) = initVisibleItems()

    private fun initVisibleItems() {
        getVisibleRect(visibleRect)
        // When nothing is on screen, no section is checked.
        if (visibleRect.isEmpty) return
        items.forEach { it.initIfVisible(visibleRect) }
    }
}
