// Stand-in for the maker's forum ("ocean") web service: channels' articles kept on the stand-in server.
package com.privovio.backend2.ocean.service

import com.privovio.backend2.base.model.setting.Setting
import io.reactivex.Completable
import io.reactivex.Single
import standin.StandInServer

/** A stock named in an article. */
data class StockTag(val commKey: String, val commName: String)

/** An article of a channel; times in epoch seconds; likes are kept per member token. */
data class OceanArticleRecord(
    val articleId: Long,
    val channelId: Long,
    val createTime: Long,
    val title: String,
    val sourceUrl: String = "",
    val sourceName: String = "",
    val stockTags: List<StockTag> = emptyList(),
    val headline: Boolean = false,
) {
    var viewCount = 0
    var retweetCount = 0
    val likedBy: MutableSet<String> = mutableSetOf()
}

class OceanWeb(private val setting: Setting) {
    companion object {
        const val ARTICLES = "ocean_articles"
    }

    private val articles get() = StandInServer.table<OceanArticleRecord>(ARTICLES)

    /** Newest first, older than [startId] (0: from the newest), at most [count]. */
    private fun page(startId: Long, count: Int, filter: (OceanArticleRecord) -> Boolean) = Single.fromCallable {
        synchronized(articles) { articles.filter(filter) }
            .filter { startId <= 0 || it.articleId < startId }
            .sortedByDescending { it.articleId }
            .take(count)
    }

    fun getChannelsArticles(channelIds: List<Long>, startId: Long, count: Int): Single<List<OceanArticleRecord>> =
        page(startId, count) { it.channelId in channelIds }

    fun getHeadlineArticles(startId: Long, count: Int): Single<List<OceanArticleRecord>> =
        page(startId, count) { it.headline }

    fun getStockArticles(stockId: String, startId: Long, count: Int): Single<List<OceanArticleRecord>> =
        page(startId, count) { article -> article.stockTags.any { it.commKey == stockId } }

    fun isLiked(article: OceanArticleRecord) = setting.accessToken.isNotEmpty() && setting.accessToken in article.likedBy

    fun addViewCount(articleId: Long): Completable = Completable.fromAction {
        synchronized(articles) { articles.first { it.articleId == articleId }.viewCount++ }
    }
}
