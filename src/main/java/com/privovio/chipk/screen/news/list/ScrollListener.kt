/*
 * Asks the news list's ViewModel, reached through the fragment, for more rows when a downward
 * scroll shows the last row.
 */
package com.privovio.chipk.screen.news.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Loads the next page once the last row comes into view while scrolling down.
 */
class ScrollListener(
    private val recyclerView: RecyclerView,
    private val layoutManager: LinearLayoutManager,
    private val fragment: NewsListFragment
) : RecyclerView.OnScrollListener() {
    /** The list size when the last page was asked for: one request per page. */
    private var requestedAtCount = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val itemCount = this.recyclerView.adapter?.itemCount ?: 0
        // Example: with 20 rows, showing position 19 sends one request; further scrolling at 20
        // rows sends none until the row count changes.
        if (dy > 0 && itemCount > 0 && layoutManager.findLastVisibleItemPosition() == itemCount - 1 && itemCount != requestedAtCount) {
            requestedAtCount = itemCount
            fragment.viewModel.loadMore()
        }
    }
}
