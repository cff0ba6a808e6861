/*
 * Models the rows of the article page and maps each one to a view holder. Every item gives a
 * stable id and an ArticleViewType, and that type's createViewHolder builds the matching holder;
 * fromInt turns RecyclerView's int view type back into the enum. MainArticle and Reply also
 * implement Article, so code that shows an article can treat both alike. Their secondary
 * constructors copy the use-case article's author, info and counts into flat fields.
 */
package com.privovio.chipk.screen.forum.v3.article.viewitem

import android.view.ViewGroup
import com.privovio.chipk.screen.forum.v3.article.viewholder.ArticleViewHolder
import com.privovio.chipk.screen.forum.v3.article.viewholder.EmptyReplyViewHolder
import com.privovio.chipk.screen.forum.v3.article.viewholder.MainArticleViewHolder
import com.privovio.chipk.screen.forum.v3.article.viewholder.ReplyArticleViewHolder
import com.privovio.chipk.screen.forum.v3.article.viewholder.ReplyHeaderViewHolder
import module.usecase.forum.Article as ForumArticle
import module.usecase.forum.MentionTag

/** A row of the article page: the article, the reply count, then the replies (or the empty-reply row). */
sealed class ArticleListItem {
    /**
     * Tells rows apart for list diffing: the id is fixed for the single rows and per article for
     * replies.
     */
    abstract val id: String
    abstract val viewType: ArticleViewType
}

/**
 * value is the int handed to RecyclerView as the view type. It must stay unique, because fromInt
 * picks the first constant that matches.
 */
enum class ArticleViewType(val value: Int) {
    Main(0) {
        override fun createViewHolder(parent: ViewGroup): ArticleViewHolder = MainArticleViewHolder(parent)
    },
    ReplyHeader(1) {
        override fun createViewHolder(parent: ViewGroup): ArticleViewHolder = ReplyHeaderViewHolder(parent)
    },
    Reply(2) {
        override fun createViewHolder(parent: ViewGroup): ArticleViewHolder = ReplyArticleViewHolder(parent)
    },
    EmptyReply(3) {
        override fun createViewHolder(parent: ViewGroup): ArticleViewHolder = EmptyReplyViewHolder(parent)
    };

    abstract fun createViewHolder(parent: ViewGroup): ArticleViewHolder

    companion object {
        /**
         * first throws NoSuchElementException when no constant has the value, for example 4.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}

/** The rows that are articles (the main one and the replies). */
interface Article {
    val articleId: Long
    val authorChannelId: Long
    val authorImage: String
    val authorName: String
    val authorLevel: Int
    val createTime: Long
    val content: String
    val contentImage: List<String>
    val likeCount: Int
    val isLiked: Boolean
    val isFromUser: Boolean
}

data class MainArticle(
    override val articleId: Long,
    override val authorChannelId: Long,
    override val authorImage: String,
    override val authorName: String,
    override val authorLevel: Int,
    override val createTime: Long,
    override val content: String,
    override val contentImage: List<String>,
    val contentVideoUrl: String,
    override val likeCount: Int,
    override val isLiked: Boolean,
    val bookmarkCount: Int,
    val isBookmark: Boolean,
    val tags: List<MentionTag>,
    val isFollowing: Boolean,
    override val isFromUser: Boolean
) : ArticleListItem(), Article {
    /**
     * Author fields come from article.author; text, images, video, tags, bookmark state and
     * isFromUser come from article.info; like and bookmark counts come from the article itself.
     */
    constructor(article: ForumArticle) : this(
        article.articleId, article.author.channelId, article.author.imageUrl, article.author.name,
        article.author.level, article.info.createTime, article.info.content, article.info.imageUrls,
        article.info.videoUrl, article.likeCount, article.isLiked, article.bookmarkCount,
        article.info.isBookmarked, article.info.tags, article.author.isFollowing, article.info.isFromUser
    )

    /**
     * There is only one main article row, so its id never changes when its counts or state change.
     */
    override val id get() = "main"
    override val viewType get() = ArticleViewType.Main
}

data class Reply(
    override val articleId: Long,
    override val authorChannelId: Long,
    override val authorImage: String,
    override val authorName: String,
    override val authorLevel: Int,
    override val createTime: Long,
    override val content: String,
    override val contentImage: List<String>,
    override val likeCount: Int,
    override val isLiked: Boolean,
    override val isFromUser: Boolean
) : ArticleListItem(), Article {
    /** A reply the service sent in another form shows as an empty row. */
    constructor(reply: ForumArticle.Reply?) : this(
        reply?.articleId ?: 0L, reply?.author?.channelId ?: 0L, reply?.author?.imageUrl.orEmpty(),
        reply?.author?.name.orEmpty(), reply?.author?.level ?: 0, reply?.info?.createTime ?: 0L,
        reply?.info?.content.orEmpty(), reply?.info?.imageUrls.orEmpty(), reply?.likeCount ?: 0,
        reply?.isLiked ?: false, reply?.info?.isFromUser ?: false
    )

    /**
     * An article id of 42 gives "reply42"; a reply built from null has articleId 0 and so gets
     * "reply0".
     */
    override val id get() = "reply$articleId"
    override val viewType get() = ArticleViewType.Reply
}

/**
 * The id is fixed, so a new reply count updates the same header row rather than adding another.
 */
data class ReplyHeader(val replyCount: Int) : ArticleListItem() {
    override val id get() = "header"
    override val viewType get() = ArticleViewType.ReplyHeader
}

/**
 * Being an object, every use is the same instance and it is equal only to itself.
 */
object EmptyReply : ArticleListItem() {
    override val id get() = "empty"
    override val viewType get() = ArticleViewType.EmptyReply
}
