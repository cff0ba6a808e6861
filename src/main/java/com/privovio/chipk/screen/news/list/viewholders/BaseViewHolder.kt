/*
 * Gives every news list row one bind method that takes the item, a click callback and the row
 * position.
 */
package com.privovio.chipk.screen.news.list.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.screen.news.list.NewsListViewData

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bindData(data: NewsListViewData, clickAction: ClickAction, position: Int)
    /**
     * Callback for opening the page of a tapped article.
     */
    interface ClickAction{
        fun switchToNewsPage(data: NewsListViewData.NewsArticleViewViewData)
    }
}
