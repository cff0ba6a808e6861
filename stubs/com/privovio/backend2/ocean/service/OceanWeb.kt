// Stand-in for the maker's forum ("ocean") web service: channels, their articles and replies, kept on the stand-in server.
package com.privovio.backend2.ocean.service

import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.exception.UnauthorizedException
import io.reactivex.Completable
import io.reactivex.Single
import standin.StandInServer

/** A stock named in an article. */
data class StockTag(val commKey: String, val commName: String)

/**
 * An article of a channel; times in epoch seconds; likes are kept per member token. Every field has a default, so a
 * seed file's record gets the no-argument constructor and with it the sets below.
 */
data class OceanArticleRecord(
    val articleId: Long = 0L,
    val channelId: Long = 0L,
    val createTime: Long = 0L,
    val title: String = "",
    val sourceUrl: String = "",
    val sourceName: String = "",
    val stockTags: List<StockTag> = emptyList(),
    val headline: Boolean = false,
    val content: String = "",
    val imageUrls: List<String> = emptyList(),
    val videoUrl: String = "",
    /** The article this one replies to (an answer, for a question); 0 for none. */
    val replyTo: Long = 0L,
    /** The article this one retweets; 0 for none. */
    val retweetOf: Long = 0L,
    val isQuestion: Boolean = false,
    val bonusPoint: Int = 0,
) {
    var viewCount = 0
    var retweetCount = 0
    val likedBy: MutableSet<String> = mutableSetOf()
    val bookmarkedBy: MutableSet<String> = mutableSetOf()
    val reports: MutableList<String> = mutableListOf()
    /** Members who showed interest in a question: they see its answers. */
    val interestedBy: MutableSet<String> = mutableSetOf()
    var deleted = false
}

/** A member's channel (their forum identity); followers and blockers are member tokens. */
data class ChannelRecord(
    val channelId: Long = 0L,
    val name: String = "",
    val imageUrl: String = "",
    val level: Int = 1,
    val ownerToken: String = "",
    /** Members post only after binding a cellphone. */
    val cellphoneBound: Boolean = true,
    /** The member's shopping coins: a question's reward is paid from them. */
    var points: Int = 0,
) {
    val followers: MutableSet<String> = mutableSetOf()
    val blockedBy: MutableSet<String> = mutableSetOf()
}

class OceanWeb(private val setting: Setting) {
    companion object {
        const val ARTICLES = "ocean_articles"
        const val CHANNELS = "ocean_channels"
        const val ARTICLE_DELETED = 701035
        const val NOT_CELLPHONE_BOUND = 267992
        const val NOT_ENOUGH_POINTS = 2011
    }

    private val articles get() = StandInServer.table<OceanArticleRecord>(ARTICLES)
    private val channels get() = StandInServer.table<ChannelRecord>(CHANNELS)
    private val token get() = setting.accessToken

    /** Articles a member sees in lists: not replies, not deleted, not by a channel the member blocked. */
    private fun listed(filter: (OceanArticleRecord) -> Boolean) = synchronized(articles) {
        articles.filter { it.replyTo == 0L && !it.deleted && filter(it) }
    }.filter { article -> getChannel(article.channelId)?.blockedBy?.contains(token) != true }

    /** Newest first, older than [startId] (0: from the newest), at most [count]. */
    private fun page(startId: Long, count: Int, filter: (OceanArticleRecord) -> Boolean) = Single.fromCallable {
        listed(filter)
            .filter { startId <= 0 || it.articleId < startId }
            .sortedByDescending { it.articleId }
            .take(count)
    }

    /** Most liked first (newest first among equals), from [offset], at most [count]. */
    private fun popular(offset: Int, count: Int, filter: (OceanArticleRecord) -> Boolean) = Single.fromCallable {
        listed(filter)
            .sortedWith(compareByDescending<OceanArticleRecord> { it.likedBy.size }.thenByDescending { it.articleId })
            .drop(offset)
            .take(count)
    }

    private fun article(articleId: Long) = synchronized(articles) { articles.firstOrNull { it.articleId == articleId && !it.deleted } }
        ?: throw ServerException(ARTICLE_DELETED, "article $articleId is deleted")

    private fun member(action: () -> Unit) = Completable.fromAction {
        if (token.isEmpty()) throw UnauthorizedException()
        synchronized(articles) { action() }
    }

    fun getChannelsArticles(channelIds: List<Long>, startId: Long, count: Int): Single<List<OceanArticleRecord>> =
        page(startId, count) { it.channelId in channelIds }

    fun getHeadlineArticles(startId: Long, count: Int): Single<List<OceanArticleRecord>> =
        page(startId, count) { it.headline }

    fun getStockArticles(stockId: String, startId: Long, count: Int): Single<List<OceanArticleRecord>> =
        page(startId, count) { article -> article.stockTags.any { it.commKey == stockId } }

    fun getStocksArticles(stockIds: List<String>, startId: Long, count: Int): Single<List<OceanArticleRecord>> =
        page(startId, count) { article -> article.stockTags.any { it.commKey in stockIds } }

    fun getStocksPopularArticles(stockIds: List<String>, offset: Int, count: Int): Single<List<OceanArticleRecord>> =
        popular(offset, count) { article -> article.stockTags.any { it.commKey in stockIds } }

    fun getChannelsPopularArticles(channelIds: List<Long>, offset: Int, count: Int): Single<List<OceanArticleRecord>> =
        popular(offset, count) { it.channelId in channelIds }

    fun getFollowedChannelsArticles(startId: Long, count: Int): Single<List<OceanArticleRecord>> =
        page(startId, count) { isFollowing(it.channelId) }

    /** The member's bookmarks, newest first. */
    fun getBookmarkedArticles(offset: Int, count: Int): Single<List<OceanArticleRecord>> =
        page(0L, Int.MAX_VALUE) { token.isNotEmpty() && token in it.bookmarkedBy }.map { it.drop(offset).take(count) }

    /** The article, then its replies oldest first; a deleted or unknown article is an error. */
    fun getArticleWithReplies(articleId: Long): Single<List<OceanArticleRecord>> = Single.fromCallable {
        val article = article(articleId)
        listOf(article) + getAnswers(articleId)
    }

    /** A question's answers (its replies), oldest first. */
    fun getAnswers(articleId: Long): List<OceanArticleRecord> =
        synchronized(articles) { articles.filter { it.replyTo == articleId && !it.deleted } }.sortedBy { it.articleId }

    fun getArticle(articleId: Long): OceanArticleRecord? = synchronized(articles) { articles.firstOrNull { it.articleId == articleId } }

    fun getReplyCount(articleId: Long) = synchronized(articles) { articles.count { it.replyTo == articleId && !it.deleted } }

    fun getChannel(channelId: Long): ChannelRecord? = synchronized(channels) { channels.firstOrNull { it.channelId == channelId } }

    /** The signed-in member's channel; none for a guest. */
    fun getMyChannel(): ChannelRecord? =
        if (token.isEmpty()) null else synchronized(channels) { channels.firstOrNull { it.ownerToken == token } }

    fun isFollowing(channelId: Long) = token.isNotEmpty() && getChannel(channelId)?.followers?.contains(token) == true

    /** Posts as the member's channel; stock tags take the name other articles gave the stock; an article holds one video, the first given. */
    fun createArticle(
        content: String,
        stockIds: List<String>,
        imageUrls: List<String>,
        videoUrls: List<String> = emptyList(),
        replyTo: Long = 0L,
        isQuestion: Boolean = false,
        bonusPoint: Int = 0
    ): Single<Long> = Single.fromCallable {
        val channel = getMyChannel() ?: throw UnauthorizedException()
        if (!channel.cellphoneBound) throw ServerException(NOT_CELLPHONE_BOUND, "cellphone not bound")
        if (replyTo != 0L) article(replyTo)
        synchronized(articles) {
            if (isQuestion) {
                if (channel.points < bonusPoint) throw ServerException(NOT_ENOUGH_POINTS, "not enough points")
                channel.points -= bonusPoint
            }
            val tags = stockIds.map { id ->
                articles.flatMap { it.stockTags }.firstOrNull { it.commKey == id } ?: StockTag(id, id)
            }
            val id = (articles.maxOfOrNull { it.articleId } ?: 0L) + 1
            articles += OceanArticleRecord(
                id, channel.channelId, System.currentTimeMillis() / 1000, "", stockTags = tags, content = content,
                imageUrls = imageUrls, videoUrl = videoUrls.firstOrNull().orEmpty(), replyTo = replyTo, isQuestion = isQuestion, bonusPoint = bonusPoint
            )
            id
        }
    }

    /** Only the article's own channel may delete it. */
    fun deleteArticle(articleId: Long): Completable = member {
        val article = article(articleId)
        if (getChannel(article.channelId)?.ownerToken != token) throw ServerException(403, "not the author")
        article.deleted = true
    }

    fun reportArticle(articleId: Long, reason: String): Completable = member { article(articleId).reports += reason }

    fun interestQuestion(articleId: Long): Completable = member { article(articleId).interestedBy += token }

    /** The question's author, an answer's author and members interested in the question see the answer. */
    fun canSeeAnswer(question: OceanArticleRecord, answer: OceanArticleRecord): Boolean {
        val mine = getMyChannel()?.channelId ?: return false
        return mine == question.channelId || mine == answer.channelId || token in question.interestedBy
    }

    fun likeArticle(articleId: Long): Completable = member { article(articleId).likedBy += token }

    fun bookmarkArticle(articleId: Long): Completable = member { article(articleId).bookmarkedBy += token }

    fun cancelBookmarkArticle(articleId: Long): Completable = member { article(articleId).bookmarkedBy -= token }

    private fun channel(channelId: Long) = getChannel(channelId) ?: throw ServerException(404, "no channel $channelId")

    fun followChannel(channelId: Long): Completable = member { channel(channelId).followers += token }

    fun unfollowChannel(channelId: Long): Completable = member { channel(channelId).followers -= token }

    fun blockChannel(channelId: Long): Completable = member {
        channel(channelId).apply { blockedBy += token; followers -= token }
    }

    fun isLiked(article: OceanArticleRecord) = setting.accessToken.isNotEmpty() && setting.accessToken in article.likedBy

    fun isBookmarked(article: OceanArticleRecord) = token.isNotEmpty() && token in article.bookmarkedBy

    fun addViewCount(articleId: Long): Completable = Completable.fromAction {
        synchronized(articles) { articles.first { it.articleId == articleId }.viewCount++ }
    }
}
