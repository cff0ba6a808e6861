/*
 * Base class for the article page's rows. bind stores the listener and then lets the subclass fill
 * the row, and recycle clears the listener again.
 */
package com.privovio.chipk.screen.forum.v3.article.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleListItem

/** A row of the article page; its listeners report events with the row's position. */
abstract class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    interface ArticleEventListener {
        fun onEvent(event: ArticleEvent, position: Int)
    }

    private var articleEventListener: ArticleEventListener? = null

    /**
     * The listener is set before the subclass binds, so clicks wired during binding already reach
     * it.
     */
    fun bind(articleItem: ArticleListItem, articleEventListener: ArticleEventListener) {
        this.articleEventListener = articleEventListener
        bind(articleItem)
    }

    abstract fun bind(articleItem: ArticleListItem)

    fun recycle() {
        articleEventListener = null
    }

    protected fun sendArticleEvent(event: ArticleEvent) {
        // The position is read when the event is sent, not when the row was bound, so it follows
        // any later move of the row.
        articleEventListener?.onEvent(event, bindingAdapterPosition)
    }
}
