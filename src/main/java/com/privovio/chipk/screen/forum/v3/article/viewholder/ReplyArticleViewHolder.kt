/*
 * Shows one reply Article in the forum article list. The secondary constructor inflates the row
 * layout without attaching it to the parent. `init` registers the click listeners once for the
 * life of the holder, and `bind` refills the same views each time the holder is reused. Clicks
 * carry no item data, only views and an image index, and they go to `sendArticleEvent` from the
 * base class.
 */
package com.privovio.chipk.screen.forum.v3.article.viewholder

import android.view.ViewGroup
import com.privovio.chipk.databinding.ItemReplyArticleBinding
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.screen.forum.v3.article.viewitem.Article
import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleListItem
import com.privovio.chipk.screen.forum.v3.displayAvatar
import com.privovio.chipk.screen.forum.v3.setAuthorName
import com.privovio.chipk.screen.forum.v3.setContentImage
import com.privovio.chipk.screen.forum.v3.setLevel
import com.privovio.chipk.screen.forum.v3.setLikeCount
import com.privovio.chipk.screen.forum.v3.setLikeImage
import com.privovio.chipk.screen.forum.v3.setPostTime
import com.privovio.chipk.screen.forum.v3.setTextContent
import java.util.concurrent.TimeUnit

class ReplyArticleViewHolder(
    private val binding: ItemReplyArticleBinding
): ArticleViewHolder(
    binding.root
) {

    constructor(viewGroup: ViewGroup): this(
        ItemReplyArticleBinding.inflate(
            viewGroup.layoutInflater,
            viewGroup,
            false
        )
    )

    /**
     * The listeners are set here rather than in `bind`, so rebinding a reused holder never adds
     * them a second time.
     */
    init {
        binding.authorAvatarImageView.setOnClickListener {
            sendArticleEvent(ArticleEvent.ViewPersonalChannel)
        }

        binding.moreImageView.setOnClickListener {
            sendArticleEvent(ArticleEvent.ShowActionMenu(it))
        }

        binding.likeClickView.setOnClickListener {
            // The event carries the like icon view, not the tapped `likeClickView`.
            sendArticleEvent(ArticleEvent.LikeArticle(binding.likeImageView))
        }

        // The index follows this list's order, so tapping the third image sends index 2.
        listOf(
            binding.contentImage1ImageView,
            binding.contentImage2ImageView,
            binding.contentImage3ImageView
        ).forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                sendArticleEvent(ArticleEvent.ViewContentImage(imageView, index))
            }

        }
    }

    override fun bind(articleItem: ArticleListItem) {
        // Any other item type returns at once and leaves the views as they were last bound.
        val item = articleItem as? Article ?: return

        with(binding) {
            authorAvatarImageView.displayAvatar(item.authorImage)

            authorNameTextView.setAuthorName(item.authorName)

            levelTextView.setLevel(item.authorLevel)

            // `createTime` is read as seconds.
            postTimeTextView.setPostTime(item.createTime, timeUnit = TimeUnit.SECONDS)

            articleContentTextView.setTextContent(item.content)

            setContentImage(
                contentImage1ImageView,
                contentImage2ImageView,
                contentImage3ImageView,
                containerContentImageConstraintLayout,
                item.contentImage
            )

            likeImageView.setLikeImage(item.isLiked)

            likeCountTextView.setLikeCount(item.likeCount, item.isLiked)
        }
    }
}
