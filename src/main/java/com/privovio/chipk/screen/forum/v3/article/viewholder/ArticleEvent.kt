/*
 * Names each tap a row of the article page can report. Where the handler needs more, the event
 * carries the tapped view, the image index or the stock, and ArticleViewHolder.sendArticleEvent
 * delivers each event with the row's position.
 */
package com.privovio.chipk.screen.forum.v3.article.viewholder

import android.view.View
import android.widget.ImageView

/** What a row of the article page asks for. */
sealed class ArticleEvent {
    object ViewPersonalChannel : ArticleEvent()
    data class ShowActionMenu(val anchor: View) : ArticleEvent()
    object BookmarkArticle : ArticleEvent()
    data class LikeArticle(val likeImageView: ImageView) : ArticleEvent()
    data class ViewContentImage(val imageView: ImageView, val imageIndex: Int) : ArticleEvent()
    object PlayYoutubeVideo : ArticleEvent()
    data class ViewStock(val stockId: String, val stockName: String) : ArticleEvent()
    object ToggleFollowState : ArticleEvent()
}
