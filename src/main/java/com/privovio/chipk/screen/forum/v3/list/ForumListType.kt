/*
 * Describes which forum a list shows and how it is fetched. The sealed ForumListType names the
 * forum and its order, and mostLiked maps a newest-first type to its most-liked twin. FetchEvent,
 * FetchResult, PostAction and the list callbacks carry the rest of the list's traffic.
 */
package com.privovio.chipk.screen.forum.v3.list

import com.privovio.chipk.internal.Stock as InternalStock

/** Which forum a list shows, newest or most liked first. */
sealed class ForumListType {
    /** The stocks whose forum this is; null when the list is not a stocks' forum. */
    open fun getStocks(): List<InternalStock>? = null

    sealed class Latest : ForumListType() {
        /**
         * The getter is renamed on the JVM because a property named stocks would get a getStocks()
         * getter that clashes with the overridden function.
         */
        data class Stock(@get:JvmName("stockList") val stocks: List<InternalStock>) : Latest() {
            override fun getStocks() = stocks
        }
        data class Channel(val channelIds: List<Long>) : Latest()
        object FollowedChannel : Latest()
        object Bookmark : Latest()
    }

    /**
     * Only stock and channel forums have a most-liked form.
     */
    sealed class Popular : ForumListType() {
        data class Stock(@get:JvmName("stockList") val stocks: List<InternalStock>) : Popular() {
            override fun getStocks() = stocks
        }
        data class Channel(val channelIds: List<Long>) : Popular()
    }

    object Empty : ForumListType()

    /** This forum most liked first; a forum that has no such order stays as it is. */
    fun mostLiked(): ForumListType = when (this) {
        is Latest.Stock -> Popular.Stock(stocks)
        is Latest.Channel -> Popular.Channel(channelIds)
        else -> this
    }
}

/** A fetch of the list: the first page (maybe past the cache) or the next one. */
sealed class FetchEvent {
    /**
     * Both kinds of fetch ask for the same 20 items.
     */
    val fetchCount: Int get() = FETCH_COUNT

    data class LoadNew(val skipCache: Boolean) : FetchEvent()
    object LoadMore : FetchEvent()

    private companion object {
        const val FETCH_COUNT = 20
    }
}

sealed class FetchResult {
    data class Success(val response: List<ForumListItem>) : FetchResult()
    data class Error(val throwable: Throwable) : FetchResult()
}

/** What the member tried on a forum list that needs the right to post. */
sealed class PostAction {
    /**
     * These are plain classes, so no two instances are equal to each other.
     */
    class AskQuestion : PostAction()
    class PostFromOpenAction(val openAction: com.privovio.chipk.screen.forum.v3.post.OpenAction) : PostAction()
    class InputText : PostAction()
}

/** Receives the events of the list's rows with the row's item. */
interface ForumListEventListener {
    fun onEvent(event: com.privovio.chipk.screen.forum.v3.list.viewholder.ForumListEvent, item: ForumListItem)
}

class ForumListItemCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<ForumListItem>() {
    /**
     * Articles match by articleId, so a changed like or bookmark updates the row in place; any
     * other item matches only when equal.
     */
    override fun areItemsTheSame(oldItem: ForumListItem, newItem: ForumListItem): Boolean = when {
        oldItem is ForumListItem.Article && newItem is ForumListItem.Article -> oldItem.article.articleId == newItem.article.articleId
        else -> oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ForumListItem, newItem: ForumListItem) = oldItem == newItem
}
