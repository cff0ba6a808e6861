/*
 * Feeds ArticleListItem rows to a RecyclerView, creating a holder per view type and binding each
 * row with one shared listener. Holder clicks arrive as an ArticleEvent plus a position. The
 * adapter looks that position up in its current list and forwards the event, the item and the
 * position to the optional outer listener. DiffUtil treats rows with equal ids as the same row and
 * rebinds them when they are no longer equal.
 */
package com.privovio.chipk.screen.forum.v3.article

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.chipk.screen.forum.v3.article.viewholder.ArticleEvent
import com.privovio.chipk.screen.forum.v3.article.viewholder.ArticleViewHolder
import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleListItem
import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleViewType

class ArticleAdapter(
    private val articleEventListener: ArticleEventListener? = null
) : ListAdapter<ArticleListItem, ArticleViewHolder>(ArticleItemCallback()) {

    /**
     * Created on first use and shared by every holder, so holders report only a position. The
     * bounds check drops a negative or out-of-range position, where getItem would throw. With no
     * outer listener, events do nothing.
     */
    private val articleViewHolderEventListener: ArticleViewHolder.ArticleEventListener by lazy {
        object : ArticleViewHolder.ArticleEventListener {
            override fun onEvent(event: ArticleEvent, position: Int) {
                if (position >= 0 && itemCount > position) {
                    articleEventListener?.onEvent(event, getItem(position), position)
                }
            }
        }
    }

    interface ArticleEventListener {
        fun onEvent(event: ArticleEvent, articleItem: ArticleListItem, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder = ArticleViewType.fromInt(viewType)
        .createViewHolder(parent)

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        getItem(position).let { articleListItem ->
            holder.bind(articleItem = articleListItem, articleEventListener = articleViewHolderEventListener)
        }
    }

    /**
     * The int returned here comes back as viewType in onCreateViewHolder, so value and
     * ArticleViewType.fromInt must map to each other or the wrong holder is created.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType.value

    override fun onViewRecycled(holder: ArticleViewHolder) {
        holder.recycle()
    }

    private class ArticleItemCallback : DiffUtil.ItemCallback<ArticleListItem>() {
        override fun areItemsTheSame(
            oldItem: ArticleListItem,
            newItem: ArticleListItem
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: ArticleListItem,
            newItem: ArticleListItem
        ): Boolean = oldItem == newItem
    }
}
