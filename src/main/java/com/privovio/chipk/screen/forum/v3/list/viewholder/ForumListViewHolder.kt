/*
 * Base for forum list rows: an adapter binds a row with bind(item, listener), which stores the
 * listener before the subclass's bind(item) draws the item. Subclasses call sendEvent, which
 * passes the event and the row's current adapter position to that listener until recycle clears
 * it.
 */
package com.privovio.chipk.screen.forum.v3.list.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.screen.forum.v3.list.ForumListItem

/** A row of a forum list; its listeners report events with the row's position. */
abstract class ForumListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    interface ForumListEventListener {
        fun onEvent(event: ForumListEvent, position: Int)
    }

    private var listener: ForumListEventListener? = null

    fun bind(item: ForumListItem, listener: ForumListEventListener) {
        // Set first, so clicks wired up in bind(item) report to this listener.
        this.listener = listener
        bind(item)
    }

    abstract fun bind(item: ForumListItem)

    fun recycle() {
        listener = null
    }

    protected fun sendEvent(event: ForumListEvent) {
        // Dropped when no listener is set, as after recycle.
        listener?.onEvent(event, bindingAdapterPosition)
    }
}

/** What a row of a forum list asks for. */
sealed class ForumListEvent {
    object ViewArticle : ForumListEvent()
    object ViewPersonalChannel : ForumListEvent()
    data class ShowActionMenu(val anchor: View) : ForumListEvent()
    data class LikeArticle(val likeImageView: ImageView) : ForumListEvent()
    object BookmarkArticle : ForumListEvent()
    data class ViewContentImage(val imageView: ImageView, val imageIndex: Int) : ForumListEvent()
    object PlayYoutubeVideo : ForumListEvent()
    data class ViewStock(val stockId: String, val stockName: String) : ForumListEvent()
}
