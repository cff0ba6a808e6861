/*
 * Base class and click listeners for question-page rows: a holder's click listeners call
 * sendArticleEvent, which hands the event and the row's adapter position to articleEventListener,
 * which the adapter sets after creating the holder. LikeClickListener and
 * ContentImageClickListener are reusable listeners that build those events.
 */
package com.privovio.chipk.screen.forum.v3.question.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.screen.forum.v3.question.viewitem.Article

/** A row of the question page; its listeners report events with the row's position. */
abstract class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A fun interface, so the adapter can supply a lambda.
     */
    fun interface ArticleEventListener {
        fun onEvent(event: ArticleEvent, position: Int)
    }

    /**
     * While it is null, events are dropped.
     */
    var articleEventListener: ArticleEventListener? = null

    abstract fun bind(article: Article)

    /**
     * Public so the separate click listener classes can call it; the position is read at click
     * time.
     */
    fun sendArticleEvent(event: ArticleEvent) {
        articleEventListener?.onEvent(event, bindingAdapterPosition)
    }
}

/** What a row of the question page asks for. */
sealed class ArticleEvent {
    object ViewPersonalChannel : ArticleEvent()
    data class ShowActionMenu(val anchor: View) : ArticleEvent()
    data class LikeArticle(val likeImageView: ImageView) : ArticleEvent()
    data class ViewContentImage(val imageView: ImageView, val imageIndex: Int) : ArticleEvent()
    object InterestedInQuestion : ArticleEvent()
}

/** Likes the row's answer. */
class LikeClickListener(private val itemView: View, private val holder: ArticleViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Looks up the like icon in the row on every click and sends it with the event.
        holder.sendArticleEvent(ArticleEvent.LikeArticle(itemView.findViewById(R.id.like_imageView)))
    }
}

/** Opens the row's image at [index]. */
class ContentImageClickListener(
    private val imageView: ImageView,
    private val index: Int,
    private val holder: ArticleViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.sendArticleEvent(ArticleEvent.ViewContentImage(imageView, index))
    }
}
