/*
 * Renders one main post: author avatar, name, level and post time, text, three image previews, a
 * YouTube preview, bookmark and like state, stock tags and a follow button. Click listeners are
 * wired once in init, and each click becomes an ArticleEvent sent through sendArticleEvent, so no
 * item state is kept beyond what bind writes into views. bind acts only on a MainArticle and
 * leaves the views untouched for any other item. Stock tags are shown through a TagAdapter that
 * belongs to this holder.
 */
package com.privovio.chipk.screen.forum.v3.article.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.IncludeImagePreviewBinding
import com.privovio.chipk.databinding.IncludeVideoPreviewBinding
import com.privovio.chipk.databinding.ItemMainArticleBinding
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.screen.forum.v3.setContentImage
import com.privovio.chipk.screen.forum.v3.setContentYoutubeVideoPreviewImage
import com.privovio.chipk.screen.forum.v3.setAuthorName
import com.privovio.chipk.screen.forum.v3.setBookmarkCount
import com.privovio.chipk.screen.forum.v3.setBookmarkImage
import com.privovio.chipk.screen.forum.v3.setFollowing
import com.privovio.chipk.screen.forum.v3.setHybridContent
import com.privovio.chipk.screen.forum.v3.setLevel
import com.privovio.chipk.screen.forum.v3.setLikeCount
import com.privovio.chipk.screen.forum.v3.setLikeImage
import com.privovio.chipk.screen.forum.v3.setPostTime
import com.privovio.chipk.screen.forum.v3.setTextContent
import com.privovio.chipk.screen.forum.v3.displayAvatar
import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleListItem
import com.privovio.chipk.screen.forum.v3.article.viewitem.MainArticle
import com.privovio.chipk.screen.forum.v3.tag.TagAdapter
import com.privovio.chipk.screen.forum.v3.tag.TagEvent
import com.privovio.chipk.screen.forum.v3.tag.setTagRecyclerView
import module.usecase.forum.MentionTag
import java.util.concurrent.TimeUnit

class MainArticleViewHolder(
    private val binding: ItemMainArticleBinding
) : ArticleViewHolder(binding.root) {
    /**
     * The included layouts are kept in fields so that init and bind reach the image and video
     * views directly.
     */
    private val imageBinding: IncludeImagePreviewBinding = binding.imagePreviewInclude
    private val videoBinding: IncludeVideoPreviewBinding = binding.videoPreviewInclude

    /**
     * One TagAdapter per holder, reused across binds. Only a ViewStock tag event is forwarded,
     * with the tag's commKey and commName as the stock id and name. Other tag events are ignored.
     */
    private val tagAdapter =
        TagAdapter { tagEvent: TagEvent, mentionTag: MentionTag ->
            when (tagEvent) {
                TagEvent.ViewStock -> {
                    sendArticleEvent(
                        ArticleEvent.ViewStock(
                            stockId = mentionTag.commKey,
                            stockName = mentionTag.commName
                        )
                    )
                }
                else -> {
                    // do nothing
                }
            }
        }

    /**
     * Inflates the row with attachToRoot false, since RecyclerView attaches item views itself.
     */
    constructor(viewGroup: ViewGroup) : this(
        binding = ItemMainArticleBinding.inflate(viewGroup.layoutInflater, viewGroup, false)
    )

    /**
     * Listeners are set once per holder, not on each bind. They capture only views, never item
     * data, so they need no reset when the holder is rebound to another row.
     */
    init {
        with(binding) {
            // 作者頭像
            authorAvatarImageView.setOnClickListener {
                sendArticleEvent(ArticleEvent.ViewPersonalChannel)
            }

            // 更多按鈕
            moreImageView.setOnClickListener { view ->
                sendArticleEvent(ArticleEvent.ShowActionMenu(view))
            }

            // 收藏區塊
            bookmarkConstraintLayout.setOnClickListener {
                sendArticleEvent(ArticleEvent.BookmarkArticle)
            }

            // 按讚區塊
            likeConstraintLayout.setOnClickListener {
                // The event carries likeImageView itself, so the receiver gets the icon even when
                // the click lands elsewhere in likeConstraintLayout.
                sendArticleEvent(
                    ArticleEvent.LikeArticle(likeImageView)
                )
            }
        }

        // 圖片區塊
        with(imageBinding) {
            // The index sent in ViewContentImage follows this list's order: the first preview
            // reports 0 and the third reports 2. Reordering the list changes which image an event
            // points at.
            listOf(imagePreview1ImageView, imagePreview2ImageView, imagePreview3ImageView).forEachIndexed { index, view ->
                view.setOnClickListener {
                    sendArticleEvent(ArticleEvent.ViewContentImage(view, index))
                }
            }
        }

        // 影片區塊
        with(videoBinding) {
            // The whole video preview is clickable and sends PlayYoutubeVideo with no item data
            // attached.
            root.setOnClickListener {
                sendArticleEvent(ArticleEvent.PlayYoutubeVideo)
            }
        }

        // 追蹤按鈕
        binding.followAuthorTextView.setOnClickListener {
            sendArticleEvent(ArticleEvent.ToggleFollowState)
        }

        // Layout setup and adapter attachment happen once here, so bind only has to submit tag
        // lists.
        binding.stockTagRecyclerView.setTagRecyclerView()
        binding.stockTagRecyclerView.adapter = tagAdapter
    }

    /**
     * as? yields null for any item that is not a MainArticle, and such items leave every view as
     * it was last bound.
     */
    override fun bind(articleItem: ArticleListItem) {
        (articleItem as? MainArticle)
            ?.let { mainArticle ->
                with(binding) {
                    // Posts whose authorChannelId equals RESEARCH_REPORT_CHANNEL_ID use
                    // setHybridContent and pass an empty list to setContentImage. Every other post
                    // uses setTextContent and passes its own contentImage.
                    if (mainArticle.authorChannelId == RESEARCH_REPORT_CHANNEL_ID) {
                        // 內文
                        articleContentTextView.setHybridContent(
                            content = mainArticle.content
                        )
                        // 圖片
                        setContentImage(
                            imageBinding.imagePreview1ImageView,
                            imageBinding.imagePreview2ImageView,
                            imageBinding.imagePreview3ImageView,
                            imageBinding.imagePreviewContainerConstraintLayout,
                            emptyList()
                        )
                    } else {
                        // 內文
                        articleContentTextView.setTextContent(
                            content = mainArticle.content
                        )
                        // 圖片
                        setContentImage(
                            imageBinding.imagePreview1ImageView,
                            imageBinding.imagePreview2ImageView,
                            imageBinding.imagePreview3ImageView,
                            imageBinding.imagePreviewContainerConstraintLayout,
                            mainArticle.contentImage
                        )
                    }
                    // 作者頭像
                    authorAvatarImageView.displayAvatar(
                        imageUrl = mainArticle.authorImage
                    )
                    // 作者名稱
                    authorNameTextView.setAuthorName(
                        authorName = mainArticle.authorName
                    )
                    // 用戶等級
                    levelTextView.setLevel(
                        level = mainArticle.authorLevel
                    )
                    // 發表時間
                    postTimeTextView.setPostTime(
                        postTime = mainArticle.createTime,
                        timeUnit = TimeUnit.SECONDS
                    )
                    // 影片
                    setContentYoutubeVideoPreviewImage(
                        mainArticle.contentVideoUrl,
                        videoBinding.videoPreviewContainerConstraintLayout,
                        videoBinding.videoPreviewImageView
                    )
                    // 收藏圖示
                    bookmarkImageView.setBookmarkImage(
                        isBookmark = mainArticle.isBookmark
                    )
                    // 收藏數量
                    bookmarkCountTextView.setBookmarkCount(
                        bookmarkCount = mainArticle.bookmarkCount,
                        isBookmark = mainArticle.isBookmark
                    )
                    // 讚圖示
                    likeImageView.setLikeImage(
                        isLike = mainArticle.isLiked
                    )
                    // 讚數量
                    likeCountTextView.setLikeCount(
                        likeCount = mainArticle.likeCount,
                        isLike = mainArticle.isLiked
                    )
                    stockTagRecyclerView.setStockTag(
                        adapter = tagAdapter,
                        tags = mainArticle.tags
                    )
                    // isLiveStudioPost is always false for this row. Follow state and whether the
                    // post is from the user come from the item.
                    followAuthorTextView.setFollowing(
                        isFollowing = mainArticle.isFollowing,
                        isFromUser = mainArticle.isFromUser,
                        isLiveStudioPost = false
                    )
                }
            }
    }

    /**
     * Shows stock tags through the given TagAdapter. An empty list hides the tag row by setting it
     * GONE instead of submitting anything.
     */
    private fun RecyclerView.setStockTag(
        adapter: TagAdapter,
        tags: List<MentionTag>
    ) {
        if (tags.isEmpty()) {
            this@setStockTag.visibility = View.GONE
        } else {
            adapter.submitList(tags)
        }
    }

    companion object {
        /**
         * Compared with authorChannelId in bind to choose hybrid content with an empty
         * preview-image list.
         */
        private const val RESEARCH_REPORT_CHANNEL_ID = 9570033L
    }

}
