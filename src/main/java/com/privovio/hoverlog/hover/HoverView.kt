/*
 * A vertical overlay holding a row of section tabs, the log list and a content container; the log
 * list and the content are never shown together. Setting menu rebuilds the tabs and wires each one
 * to expand or collapse. expand always collapses first, so at most one content is between onShown
 * and onHidden. The window's params are rebuilt on each change: wrap-content when collapsed or
 * when the content is not fullscreen, match-parent when it is.
 */
package com.privovio.hoverlog.hover

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.privovio.hoverlog.customhover.HoverSharedPreferenceManager
import com.privovio.hoverlog.databinding.LayoutLogShowContainerBinding
import com.privovio.hoverlog.databinding.ViewHoverMenuContentBinding
import com.privovio.hoverlog.recyclerview.LogAdapter
import com.privovio.hoverlog.recyclerview.ShowEvent

/**
 * A plain overlay window: the menu's tabs on top, then the log list when collapsed, or the
 * selected section's content when expanded. Tapping a tab expands its section, or collapses it
 * again.
 */
class HoverView(context: Context) : LinearLayout(context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val tabs = LinearLayout(context)
    private val logList = LayoutLogShowContainerBinding.inflate(LayoutInflater.from(context))
    private val menuContent = ViewHoverMenuContentBinding.inflate(LayoutInflater.from(context))
    private val logAdapter = LogAdapter()
    /**
     * The expanded section, or null when collapsed. Section is not a data class, so the tab click
     * compares it by reference.
     */
    private var shownSection: HoverMenu.Section? = null

    /** Display time of one log in milliseconds: the settings screen's stored value. */
    val logExistTime: Long
        get() = HoverSharedPreferenceManager.getInstance(context).logExistTime

    var menu: HoverMenu? = null
        set(value) {
            // Collapsing first lets the old menu's shown content get onHidden before its tabs are
            // dropped.
            collapse()
            field = value
            tabs.removeAllViews()
            // 48 dp in pixels, e.g. at density 2.0 that is 96 px square tabs.
            val tabSize = (48 * resources.displayMetrics.density).toInt()
            value?.getSections()?.forEach { section ->
                tabs.addView(section.tabView, LayoutParams(tabSize, tabSize))
                section.tabView.setOnClickListener {
                    if (shownSection == section) collapse() else expand(section)
                }
            }
        }

    init {
        orientation = VERTICAL
        addView(tabs)
        addView(logList.root)
        addView(menuContent.root)
        // Starts collapsed: the content is hidden and the log list shows.
        menuContent.root.visibility = View.GONE
        logList.logShowItemRecyclerView.layoutManager = LinearLayoutManager(context)
        logList.logShowItemRecyclerView.adapter = logAdapter
    }

    fun showLog(list: List<ShowEvent>) {
        logAdapter.submitList(list)
    }

    fun collapse() {
        // Returns early when nothing is expanded, so a second call does not fire onHidden again.
        val section = shownSection ?: return
        shownSection = null
        // The content view is detached so it can be added again on a later expand.
        menuContent.viewContentContainer.removeAllViews()
        menuContent.root.visibility = View.GONE
        logList.root.visibility = View.VISIBLE
        section.content.onHidden()
        updateWindow(false)
    }

    private fun expand(section: HoverMenu.Section) {
        collapse()
        shownSection = section
        // getView is asked on every expand, and the view fills the container.
        menuContent.viewContentContainer.addView(section.content.getView(), FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        logList.root.visibility = View.GONE
        menuContent.root.visibility = View.VISIBLE
        section.content.onShown()
        updateWindow(section.content.isFullscreen())
    }

    /** Debug mode tints the overlay's whole area. */
    fun enableDebugMode(debugMode: Boolean) {
        // Only this view's background changes; the window's size and flags stay as they are.
        setBackgroundColor(if (debugMode) 0x4000FF00 else Color.TRANSPARENT)
    }

    internal fun addToWindow() {
        windowManager.addView(this, windowParams(false))
    }

    internal fun removeFromWindow() {
        windowManager.removeView(this)
    }

    private fun updateWindow(fullscreen: Boolean) {
        // Skipped until the view is in the window, since updateViewLayout needs an attached view.
        if (isAttachedToWindow) windowManager.updateViewLayout(this, windowParams(fullscreen))
    }

    private fun windowParams(fullscreen: Boolean): WindowManager.LayoutParams {
        val size = if (fullscreen) MATCH_PARENT else WRAP_CONTENT
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        // FLAG_NOT_FOCUSABLE leaves key input to the app beneath and lets touches outside the
        // window pass through; TRANSLUCENT keeps transparent parts see-through.
        return WindowManager.LayoutParams(size, size, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
            .apply { gravity = Gravity.TOP or Gravity.START }
    }
}
