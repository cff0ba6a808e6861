/*
 * Provides Android view helpers: visibility shortcuts, hit-testing in screen coordinates,
 * inflation and ViewBinding shortcuts, constraint updates, RecyclerView dividers, TabLayout and
 * ViewPager2 wiring, and compound drawables on TextView. isEventInside feeds a touch's raw screen
 * coordinates into isPointInside. toViewBinding takes its inflater from the view's context.
 */
package com.privovio.chipk.extension

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

inline fun View.gone() {
    visibility = View.GONE
}

inline fun View.visible() {
    visibility = View.VISIBLE
}

inline fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * 螢幕座標(x, y)是否在這個View內
 */
fun View.isPointInside(x: Float, y: Float): Boolean {
    // Compares the point against the view's on-screen position, so x and y must be screen
    // coordinates such as rawX and rawY. The bounds are exclusive, so a point on an edge counts as
    // outside. For a view at (100, 200) sized 50x40, x must lie strictly between 100 and 150.
    val location = IntArray(2)
    getLocationOnScreen(location)

    val left = location[0]
    val top = location[1]
    val right = left + width
    val bottom = top + height
    return x > left && x < right && y > top && y < bottom
}

fun View.isEventInside(motionEvent: MotionEvent): Boolean {
    val x = motionEvent.rawX
    val y = motionEvent.rawY
    return isPointInside(x, y)
}

inline fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)


fun ConstraintLayout.updateConstraintSet(delayedTransition: Boolean = true, block: ConstraintSet.() -> Unit) =
    ConstraintSet().run {
        // Clones the current constraints so that block edits a copy. The transition begins before
        // applyTo so that the change animates.
        clone(this@updateConstraintSet)
        block()
        if (delayedTransition) TransitionManager.beginDelayedTransition(this@updateConstraintSet)
        applyTo(this@updateConstraintSet)
    }

fun RecyclerView.addDividerItemDecoration(@DrawableRes drawableRes: Int) {
    // Only a LinearLayoutManager supplies the orientation the divider needs. Any other manager, no
    // manager, or a missing drawable adds nothing.
    val manager = layoutManager as? LinearLayoutManager ?: return

    ContextCompat.getDrawable(context, drawableRes)?.let {
        val dividerItemDecoration = DividerItemDecoration(context, manager.orientation)
        dividerItemDecoration.setDrawable(it)
        addItemDecoration(dividerItemDecoration)
    }
}

fun RecyclerView.addFlexboxLayoutDividerDecoration(@DrawableRes drawableRes: Int) {
    // Returns early unless a FlexboxLayoutManager is set.
    layoutManager.takeIf {
        it is FlexboxLayoutManager
    } ?: return

    ContextCompat.getDrawable(context, drawableRes)?.let {
        val dividerItemDecoration = FlexboxItemDecoration(context).apply {
            setDrawable(it)
        }
        addItemDecoration(dividerItemDecoration)
    }
}

typealias SetTabCallback = (tab: TabLayout.Tab, position: Int) -> Unit

fun TabLayout.setupWithViewPager2(viewPager2: ViewPager2, onConfigureTab: SetTabCallback = { _, _ -> }) {
    // attach() makes the mediator build tabs from the pager's adapter and keep the selection in
    // sync.
    TabLayoutMediator(this, viewPager2) { tab, position ->
        onConfigureTab(tab, position)
    }.attach()
}

val TabLayout.tabs: List<TabLayout.Tab>
    get() {
        val mutableList = mutableListOf<TabLayout.Tab>()
        // getTabAt can return null, so those positions are dropped, and the result is a read-only
        // snapshot.
        repeat(tabCount) {
            val tab = getTabAt(it)
            if (tab != null) {
                mutableList.add(tab)
            }
        }

        return mutableList.toList()
    }

fun ViewPager2.reduceDragSensitivityBy(multiple: Int) {
    // Reaches the inner RecyclerView by reflection and multiplies its private touch slop, so a
    // drag must travel farther before paging starts. For example, a slop of 16 with multiple 2
    // gives 32. Each call multiplies the slop again.
    val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as RecyclerView

    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val touchSlop = touchSlopField.get(recyclerView) as Int
    touchSlopField.set(recyclerView, touchSlop * multiple)
}

val View.layoutInflater: LayoutInflater
    get() = context.layoutInflater

inline fun <T: ViewBinding>ViewGroup.toViewBinding(
    crossinline bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> T,
    attachToParent: Boolean = false
): T {
    // Passes this group as the parent so that layout params resolve against it. With
    // attachToParent false, adding the view is left to the caller.
    val inflater = layoutInflater
    return bindingInflater(
        inflater,
        this,
        attachToParent
    )
}

fun TextView.setDrawable(start: Drawable? = null, top: Drawable? = null, end: Drawable? = null, bottom: Drawable? = null) {
    this.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}

/**
 * A resource id of 0 leaves that side empty. Bounds come from each drawable's intrinsic size, and
 * start and end follow the layout direction.
 */
fun TextView.setDrawable(@DrawableRes start: Int = 0, @DrawableRes top: Int = 0, @DrawableRes end: Int = 0, @DrawableRes bottom: Int = 0) {
    this.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}

/** [drawableRes] at the start, or no drawable when it is null. */
fun TextView.setDrawable(@DrawableRes drawableRes: Int?) = setDrawable(start = drawableRes ?: 0)

/** The inflater of this group's context, for inflating its children. */
fun ViewGroup.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)
