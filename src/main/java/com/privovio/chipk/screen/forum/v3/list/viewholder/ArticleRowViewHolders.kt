/*
 * Builds the forum list's article rows. ArticleRowViewHolder wires the shared clicks once at
 * creation and fills the shared parts on each bind, then calls the abstract bind(article, info) so
 * regular, question and retweet rows can fill their own parts. Each concrete holder adapts its own
 * generated binding into a Header plus the image, video and tag containers, and each Tagged
 * subclass only turns stock tags on. Every click goes out through sendEvent as a ForumListEvent.
 * RelatedStockViewHolder shows up to five related stocks on its own.
 */
package com.privovio.chipk.screen.forum.v3.list.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.IncludeImagePreviewBinding
import com.privovio.chipk.databinding.IncludeVideoPreviewBinding
import com.privovio.chipk.databinding.ItemQuestionArticleBinding
import com.privovio.chipk.databinding.ItemRegularArticleBinding
import com.privovio.chipk.databinding.ItemRelatedStocksBinding
import com.privovio.chipk.databinding.ItemRetweetBinding
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.screen.forum.v3.displayAvatar
import com.privovio.chipk.screen.forum.v3.list.ForumListItem
import com.privovio.chipk.screen.forum.v3.setAnswerCount
import com.privovio.chipk.screen.forum.v3.setAnswerImage
import com.privovio.chipk.screen.forum.v3.setAuthorName
import com.privovio.chipk.screen.forum.v3.setBookmarkCount
import com.privovio.chipk.screen.forum.v3.setBookmarkImage
import com.privovio.chipk.screen.forum.v3.setContentImage
import com.privovio.chipk.screen.forum.v3.setContentYoutubeVideoPreviewImage
import com.privovio.chipk.screen.forum.v3.setLevel
import com.privovio.chipk.screen.forum.v3.setLikeCount
import com.privovio.chipk.screen.forum.v3.setLikeImage
import com.privovio.chipk.screen.forum.v3.setPostTime
import com.privovio.chipk.screen.forum.v3.setQuestionCoin
import com.privovio.chipk.screen.forum.v3.setQuestionState
import com.privovio.chipk.screen.forum.v3.setReplyCount
import com.privovio.chipk.screen.forum.v3.setReplyImage
import com.privovio.chipk.screen.forum.v3.setTextContent
import com.privovio.chipk.screen.forum.v3.tag.StockTagView
import com.privovio.chipk.screen.forum.v3.tag.TagAdapter
import com.privovio.chipk.screen.forum.v3.tag.TagEvent
import com.privovio.chipk.screen.forum.v3.tag.setTagRecyclerView
import java.util.concurrent.TimeUnit
import module.usecase.forum.Article
import module.usecase.forum.ArticleInfo

/** The parts every article row has: author, time, text, images, video, like and bookmark, stock tags. */
abstract class ArticleRowViewHolder(
    root: View,
    private val isTagged: Boolean,
    private val header: Header,
    private val images: IncludeImagePreviewBinding,
    private val video: IncludeVideoPreviewBinding,
    private val tagContainer: FrameLayout
) : ForumListViewHolder(root) {

    /**
     * Gathers the views every row layout has under different bindings, so the base class can fill
     * them without knowing the layout.
     */
    class Header(
        val avatar: ImageView, val name: TextView, val level: TextView, val postTime: TextView,
        val more: ImageView, val content: TextView, val bookmark: View, val bookmarkImage: ImageView, val bookmarkCount: TextView
    )

    /**
     * A tag tap reports the tag's commKey and commName as the stock to view, whatever TagEvent it
     * was.
     */
    private val tagAdapter = TagAdapter { _: TagEvent, tag -> sendEvent(ForumListEvent.ViewStock(tag.commKey, tag.commName)) }

    init {
        // The listeners carry no article data, only the event, so they stay valid as the row is
        // rebound.
        root.setOnClickListener { sendEvent(ForumListEvent.ViewArticle) }
        header.avatar.setOnClickListener { sendEvent(ForumListEvent.ViewPersonalChannel) }
        header.more.setOnClickListener { sendEvent(ForumListEvent.ShowActionMenu(it)) }
        header.bookmark.setOnClickListener { sendEvent(ForumListEvent.BookmarkArticle) }
        // The index is the preview slot, 0 to 2, which the handler uses to pick from the article's
        // image urls.
        listOf(images.imagePreview1ImageView, images.imagePreview2ImageView, images.imagePreview3ImageView)
            .forEachIndexed { index, view -> view.setOnClickListener { sendEvent(ForumListEvent.ViewContentImage(view, index)) } }
        video.root.setOnClickListener { sendEvent(ForumListEvent.PlayYoutubeVideo) }
        // isTagged is fixed for the holder's life: the tag list is added at creation or never, and
        // bind fills it only when it is present.
        tagContainer.isVisible = isTagged
        if (isTagged) {
            // The tag RecyclerView is built in code and set up by setTagRecyclerView before it
            // gets the adapter.
            tagContainer.addView(RecyclerView(root.context).apply {
                setTagRecyclerView()
                adapter = tagAdapter
            })
        }
    }

    override fun bind(item: ForumListItem) {
        // A row bound with anything other than an article item is left as it is.
        val article = (item as? ForumListItem.Article)?.article ?: return
        val info = article.info
        with(header) {
            avatar.displayAvatar(imageUrl = info.author.imageUrl)
            name.setAuthorName(authorName = info.author.name)
            level.setLevel(level = info.author.level)
            // createTime is given in seconds.
            postTime.setPostTime(postTime = info.createTime, timeUnit = TimeUnit.SECONDS)
            content.setTextContent(content = info.content)
            bookmarkImage.setBookmarkImage(isBookmark = info.isBookmarked)
            bookmarkCount.setBookmarkCount(bookmarkCount = info.bookmarkCount, isBookmark = info.isBookmarked)
        }
        // The three previews and their container are handed to setContentImage together with all
        // of the image urls.
        setContentImage(
            images.imagePreview1ImageView, images.imagePreview2ImageView, images.imagePreview3ImageView,
            images.imagePreviewContainerConstraintLayout, info.imageUrls
        )
        setContentYoutubeVideoPreviewImage(info.videoUrl, video.videoPreviewContainerConstraintLayout, video.videoPreviewImageView)
        // Without tags the tag adapter is never fed.
        if (isTagged) tagAdapter.submitList(info.tags)
        // The subclass part runs last, after the shared parts.
        bind(article, info)
    }

    /** The parts of this kind of article. */
    protected abstract fun bind(article: Article, info: ArticleInfo)

    /**
     * Shared by the regular and retweet rows; question rows show answers instead of likes.
     */
    protected fun bindLike(likeImage: ImageView, likeCount: TextView, info: ArticleInfo) {
        likeImage.setLikeImage(isLike = info.isLiked)
        likeCount.setLikeCount(likeCount = info.likeCount, isLike = info.isLiked)
    }
}

open class RegularArticleViewHolder(
    private val binding: ItemRegularArticleBinding,
    isTagged: Boolean
) : ArticleRowViewHolder(
    binding.root, isTagged,
    with(binding) {
        Header(authorAvatarImageView, authorNameTextView, levelTextView, postTimeTextView, moreImageView,
            articleContentTextView, bookmarkConstraintLayout, bookmarkImageView, bookmarkCountTextView)
    },
    binding.imagePreviewInclude, binding.videoPreviewInclude, binding.tagContainerFrameLayout
) {
    // The public constructor builds an untagged row; the protected one lets the Tagged subclass
    // pass true.
    constructor(viewGroup: ViewGroup) : this(viewGroup, false)

    // Inflates without attaching to the parent, since RecyclerView attaches the row itself.
    protected constructor(viewGroup: ViewGroup, isTagged: Boolean) :
        this(ItemRegularArticleBinding.inflate(viewGroup.layoutInflater, viewGroup, false), isTagged)

    init {
        binding.likeConstraintLayout.setOnClickListener { sendEvent(ForumListEvent.LikeArticle(binding.likeImageView)) }
        // Tapping the reply area opens the article, the same as tapping the row.
        binding.replyConstraintLayout.setOnClickListener { sendEvent(ForumListEvent.ViewArticle) }
    }

    override fun bind(article: Article, info: ArticleInfo) {
        bindLike(binding.likeImageView, binding.likeCountTextView, info)
        setReplyImage(binding.replyImageView, info.replyCount)
        setReplyCount(binding.replyCountTextView, info.replyCount)
    }
}

/**
 * Same layout and behaviour as the untagged row, plus the stock tag list.
 */
class TaggedRegularArticleViewHolder(viewGroup: ViewGroup) : RegularArticleViewHolder(viewGroup, true)

open class QuestionArticleViewHolder(
    private val binding: ItemQuestionArticleBinding,
    isTagged: Boolean
) : ArticleRowViewHolder(
    binding.root, isTagged,
    with(binding) {
        Header(authorAvatarImageView, authorNameTextView, levelTextView, postTimeTextView, moreImageView,
            articleContentTextView, bookmarkConstraintLayout, bookmarkImageView, bookmarkCountTextView)
    },
    binding.imagePreviewInclude, binding.videoPreviewInclude, binding.tagContainerFrameLayout
) {
    constructor(viewGroup: ViewGroup) : this(viewGroup, false)

    protected constructor(viewGroup: ViewGroup, isTagged: Boolean) :
        this(ItemQuestionArticleBinding.inflate(viewGroup.layoutInflater, viewGroup, false), isTagged)

    init {
        // Tapping the answer area opens the question, and the interested section is always hidden
        // in this list.
        binding.answerConstraintLayout.setOnClickListener { sendEvent(ForumListEvent.ViewArticle) }
        binding.interestedConstraintLayout.isVisible = false
    }

    override fun bind(article: Article, info: ArticleInfo) {
        // A non-question article leaves the question parts unfilled.
        val question = (article as? Article.Question)?.question ?: return
        setQuestionCoin(binding.coinImageView, question.isSolved)
        setQuestionState(binding.questionStateTextView, question.isSolved, question.bonusPoint)
        setAnswerImage(binding.answerImageView, info.replyCount)
        setAnswerCount(binding.answerCountTextView, info.replyCount)
    }
}

class TaggedQuestionArticleViewHolder(viewGroup: ViewGroup) : QuestionArticleViewHolder(viewGroup, true)

open class RetweetViewHolder(
    private val binding: ItemRetweetBinding,
    isTagged: Boolean
) : ArticleRowViewHolder(
    binding.root, isTagged,
    with(binding) {
        Header(authorAvatarImageView, authorNameTextView, levelTextView, postTimeTextView, moreImageView,
            articleContentTextView, bookmarkConstraintLayout, bookmarkImageView, bookmarkCountTextView)
    },
    binding.imagePreviewInclude, binding.videoPreviewInclude, binding.tagContainerFrameLayout
) {
    constructor(viewGroup: ViewGroup) : this(viewGroup, false)

    protected constructor(viewGroup: ViewGroup, isTagged: Boolean) :
        this(ItemRetweetBinding.inflate(viewGroup.layoutInflater, viewGroup, false), isTagged)

    init {
        binding.likeConstraintLayout.setOnClickListener { sendEvent(ForumListEvent.LikeArticle(binding.likeImageView)) }
        binding.replyConstraintLayout.setOnClickListener { sendEvent(ForumListEvent.ViewArticle) }
    }

    /** A retweet of an article that is gone shows no source. */
    override fun bind(article: Article, info: ArticleInfo) {
        bindLike(binding.likeImageView, binding.likeCountTextView, info)
        setReplyImage(binding.replyImageView, info.replyCount)
        setReplyCount(binding.replyCountTextView, info.replyCount)
        val source = (article as? Article.Retweet)?.source
        // A null source hides the container, but the name and text are still set, to null and to
        // empty.
        binding.retweetContainerConstraintLayout.isVisible = source != null
        binding.retweetSourceTextView.setAuthorName(authorName = source?.author?.name)
        binding.retweetContentTextView.setTextContent(content = source?.content.orEmpty())
    }
}

class TaggedRetweetViewHolder(viewGroup: ViewGroup) : RetweetViewHolder(viewGroup, true)

/** The stocks related to the forum's stock; a tap views one. */
class RelatedStockViewHolder(private val binding: ItemRelatedStocksBinding) : ForumListViewHolder(binding.root) {
    /**
     * Inflated without attaching to the parent, as RecyclerView requires.
     */
    constructor(viewGroup: ViewGroup) : this(ItemRelatedStocksBinding.inflate(viewGroup.layoutInflater, viewGroup, false))

    /**
     * Five fixed slots; bind fills slot i with the i-th related stock.
     */
    private val tagViews: List<StockTagView> = with(binding) {
        listOf(stockTagView1, stockTagView2, stockTagView3, stockTagView4, stockTagView5)
    }

    override fun bind(item: ForumListItem) {
        val relatedStock = item as? ForumListItem.RelatedStock ?: return
        tagViews.forEachIndexed { index, view ->
            val stock = relatedStock.relatedStocks.getOrNull(index)
            // Slots past the end of the list are hidden. For example, two related stocks show the
            // first two slots and hide the other three, and stocks beyond five are not shown.
            view.isVisible = stock != null
            view.text = stock?.name
            // An empty slot's listener does nothing, because stock is null there.
            view.setOnClickListener { stock?.let { sendEvent(ForumListEvent.ViewStock(it.id, it.name)) } }
        }
    }
}
