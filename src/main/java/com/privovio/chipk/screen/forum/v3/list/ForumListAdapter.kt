/*
 * Shows a mixed forum feed of articles, related-stock blocks and native ads in a RecyclerView.
 * getItemViewType turns each item into a ViewType ordinal; for articles the ordinal depends on the
 * article kind and the isTagged flag. onCreateViewHolder turns that ordinal back into the matching
 * holder. Every holder reports user actions with an adapter position through one shared listener,
 * which looks up the current item and passes it to the outer listener.
 */
package com.privovio.chipk.screen.forum.v3.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.privovio.chipk.screen.forum.v3.list.viewholder.AdMobViewHolder
import com.privovio.chipk.screen.forum.v3.list.viewholder.ForumListEvent
import com.privovio.chipk.screen.forum.v3.list.viewholder.ForumListViewHolder
import com.privovio.chipk.screen.forum.v3.list.viewholder.QuestionArticleViewHolder
import com.privovio.chipk.screen.forum.v3.list.viewholder.RegularArticleViewHolder
import com.privovio.chipk.screen.forum.v3.list.viewholder.RelatedStockViewHolder
import com.privovio.chipk.screen.forum.v3.list.viewholder.RetweetViewHolder
import com.privovio.chipk.screen.forum.v3.list.viewholder.TaggedQuestionArticleViewHolder
import com.privovio.chipk.screen.forum.v3.list.viewholder.TaggedRegularArticleViewHolder
import com.privovio.chipk.screen.forum.v3.list.viewholder.TaggedRetweetViewHolder
import module.usecase.forum.Article

/**
 * ForumListItemCallback is the DiffUtil item callback ListAdapter uses to diff submitted lists. If
 * forumListEventListener is null, holder events are dropped.
 */
class ForumListAdapter(
    isTagged: Boolean,
    val forumListEventListener: ForumListEventListener?
) : ListAdapter<ForumListItem, ForumListViewHolder>(ForumListItemCallback()) {

    var isTagged: Boolean = isTagged
        set(value) {
            field = value
            // The items do not change here, so a range change over every position is what makes
            // RecyclerView ask for view types again and swap tagged and untagged holders.
            notifyItemRangeChanged(0, itemCount)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumListViewHolder {
        // Ordinals come from getItemViewType below. An unknown ordinal falls back to Regular.
        return ViewType.fromOrdinal(viewType).getViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ForumListViewHolder, position: Int) {
        val item = getItem(position)
        // All holders share one listener, which gets positions rather than items.
        holder.bind(item, articleViewHolderEventListener)
    }

    override fun getItemViewType(position: Int): Int {
        // The when covers every ForumListItem subtype because the class is sealed, so a new
        // subtype will not compile until it is mapped here.
        val viewType = when (val item = getItem(position)) {
            is ForumListItem.Article -> getViewType(item.article, isTagged)
            is ForumListItem.RelatedStock -> ViewType.RelatedStock
            is ForumListItem.NativeAd -> ViewType.Admob
        }
        // The enum ordinal serves as the RecyclerView view-type id, so it stays consistent with
        // fromOrdinal.
        return viewType.ordinal
    }

    override fun onViewRecycled(holder: ForumListViewHolder) {
        holder.recycle()
    }

    private val articleViewHolderEventListener = object : ForumListViewHolder.ForumListEventListener {
        override fun onEvent(event: ForumListEvent, position: Int) {
            // Positions outside 0 until itemCount are ignored so that getItem cannot throw. For
            // example, with 5 items both -1 and 5 return here.
            if (position < 0 || itemCount <= position) return
            forumListEventListener?.onEvent(event, getItem(position))
        }
    }

    /**
     * Only Question and Retweet have their own layouts, and every other Article subtype maps to
     * Regular. For example, a Retweet with isTagged true maps to RetweetTagged.
     */
    private fun getViewType(article: Article, isTagged: Boolean) = if (isTagged) {
        when (article) {
            is Article.Question -> ViewType.QuestionTagged
            is Article.Retweet -> ViewType.RetweetTagged
            else -> ViewType.RegularTagged
        }
    } else {
        when (article) {
            is Article.Question -> ViewType.Question
            is Article.Retweet -> ViewType.Retweet
            else -> ViewType.Regular
        }
    }

    /**
     * Each entry builds its own holder, so the mapping from type to holder lives in one place.
     */
    private enum class ViewType {
        Regular {
            override fun getViewHolder(viewGroup: ViewGroup): ForumListViewHolder = RegularArticleViewHolder(viewGroup)
        },
        RegularTagged {
            override fun getViewHolder(viewGroup: ViewGroup): ForumListViewHolder =
                TaggedRegularArticleViewHolder(viewGroup)
        },
        Question {
            override fun getViewHolder(viewGroup: ViewGroup): ForumListViewHolder =
                QuestionArticleViewHolder(viewGroup)
        },
        QuestionTagged {
            override fun getViewHolder(viewGroup: ViewGroup): ForumListViewHolder =
                TaggedQuestionArticleViewHolder(viewGroup)
        },
        Retweet {
            override fun getViewHolder(viewGroup: ViewGroup): ForumListViewHolder = RetweetViewHolder(viewGroup)
        },
        RetweetTagged {
            override fun getViewHolder(viewGroup: ViewGroup): ForumListViewHolder =
                TaggedRetweetViewHolder(viewGroup)
        },
        RelatedStock {
            override fun getViewHolder(viewGroup: ViewGroup): ForumListViewHolder = RelatedStockViewHolder(viewGroup)
        },
        Admob {
            override fun getViewHolder(viewGroup: ViewGroup): ForumListViewHolder =
                AdMobViewHolder(viewGroup)
        }
        ;

        abstract fun getViewHolder(viewGroup: ViewGroup): ForumListViewHolder

        companion object {
            /**
             * getOrNull gives null for a negative or too-large ordinal, such as 8 with eight
             * entries, and that gives Regular.
             */
            fun fromOrdinal(ordinal: Int) = entries.toTypedArray()
                .getOrNull(ordinal) ?: Regular
        }
    }
}
