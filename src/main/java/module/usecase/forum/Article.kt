package module.usecase.forum

import com.privovio.backend2.ocean.service.OceanArticleRecord
import com.privovio.backend2.ocean.service.OceanWeb
import module.repository.usermodify.UserModifyData

/** A stock mentioned in an article. */
data class MentionTag(val commKey: String, val commName: String)

/** The channel that posted an article. */
data class Author(
    val channelId: Long,
    val name: String,
    val imageUrl: String,
    val level: Int,
    val isFollowing: Boolean
)

/** What every kind of forum article has; times in epoch seconds. */
data class ArticleInfo(
    val articleId: Long,
    val author: Author,
    val content: String,
    val imageUrls: List<String>,
    val videoUrl: String,
    val createTime: Long,
    val tags: List<MentionTag>,
    val likeCount: Int,
    val isLiked: Boolean,
    val bookmarkCount: Int,
    val isBookmarked: Boolean,
    val replyCount: Int,
    val isFromUser: Boolean
)

/** A question's reward and state. */
data class QuestionInfo(val bonusPoint: Int, val isSolved: Boolean)

sealed class Article {
    abstract val info: ArticleInfo

    val articleId: Long get() = info.articleId
    val author: Author get() = info.author
    val isLiked: Boolean get() = info.isLiked
    val likeCount: Int get() = info.likeCount
    val bookmarkCount: Int get() = info.bookmarkCount

    data class Regular(override val info: ArticleInfo) : Article()
    data class Reply(override val info: ArticleInfo) : Article()
    /** [source] is null when the retweeted article is gone. */
    data class Retweet(override val info: ArticleInfo, val source: ArticleInfo?) : Article()
    data class Question(override val info: ArticleInfo, val question: QuestionInfo) : Article()

    fun copyLikeState(likeCount: Int, isLike: Boolean): Article =
        copyInfo(info.copy(likeCount = likeCount, isLiked = isLike))

    fun copyBookmarkState(bookmarkCount: Int, isCollected: Boolean): Article =
        copyInfo(info.copy(bookmarkCount = bookmarkCount, isBookmarked = isCollected))

    internal fun copyInfo(info: ArticleInfo): Article = when (this) {
        is Regular -> copy(info = info)
        is Reply -> copy(info = info)
        is Retweet -> copy(info = info)
        is Question -> copy(info = info)
    }
}

/** The member's own likes and bookmarks made since the list was fetched win over the fetched ones. */
fun Article.combinedWithModifiedData(modifyData: UserModifyData): Article {
    var info = info
    if (articleId in modifyData.likedArticles && !info.isLiked) {
        info = info.copy(isLiked = true, likeCount = info.likeCount + 1)
    }
    modifyData.articleBookmarkState[articleId]?.takeIf { it != info.isBookmarked }?.let {
        info = info.copy(isBookmarked = it, bookmarkCount = info.bookmarkCount + if (it) 1 else -1)
    }
    return copyInfo(info)
}

internal fun OceanWeb.toArticleInfo(record: OceanArticleRecord): ArticleInfo {
    val channel = getChannel(record.channelId)
    return ArticleInfo(
        articleId = record.articleId,
        author = Author(
            channelId = record.channelId,
            name = channel?.name.orEmpty(),
            imageUrl = channel?.imageUrl.orEmpty(),
            level = channel?.level ?: 0,
            isFollowing = isFollowing(record.channelId)
        ),
        content = record.content,
        imageUrls = record.imageUrls,
        videoUrl = record.videoUrl,
        createTime = record.createTime,
        tags = record.stockTags.map { MentionTag(it.commKey, it.commName) },
        likeCount = record.likedBy.size,
        isLiked = isLiked(record),
        bookmarkCount = record.bookmarkedBy.size,
        isBookmarked = isBookmarked(record),
        replyCount = getReplyCount(record.articleId),
        isFromUser = channel != null && channel.channelId == getMyChannel()?.channelId
    )
}

/** A question is solved once one of its answers is the best answer (the most liked, with a like). */
internal fun OceanWeb.toArticle(record: OceanArticleRecord): Article {
    val info = toArticleInfo(record)
    return when {
        record.replyTo != 0L -> Article.Reply(info)
        record.retweetOf != 0L -> Article.Retweet(info, getArticle(record.retweetOf)?.takeUnless { it.deleted }?.let { toArticleInfo(it) })
        record.isQuestion -> Article.Question(info, QuestionInfo(record.bonusPoint, bestAnswerId(record.articleId) != null))
        else -> Article.Regular(info)
    }
}

internal fun OceanWeb.bestAnswerId(questionId: Long): Long? =
    getAnswers(questionId).filter { it.likedBy.isNotEmpty() }.maxByOrNull { it.likedBy.size }?.articleId
