/*
 * Describes every forum list page as a ForumRequest and fetches it with the one OceanWeb call its
 * subtype selects. Latest-article pages continue from a starting article id, while popular and
 * bookmark pages use an offset; each request also gives a page size. The returned records become
 * Articles through toArticle, which makes more service calls per record.
 */
package module.usecase.forum.forumlist

import com.privovio.backend2.ocean.service.OceanWeb
import io.reactivex.Single
import module.usecase.forum.Article
import module.usecase.forum.toArticle

/** A page of a forum list: latest pages continue below an article id, popular and bookmark pages from an offset. */
sealed class ForumRequest {
    abstract val refreshCache: Boolean

    sealed class Stock : ForumRequest() {
        /**
         * stockIds goes to the service as a list, so one request can cover several stocks' forums;
         * the start id and count pass unchanged.
         */
        data class LatestArticle(val stockIds: List<String>, val startArticleId: Long, val fetchArticleCount: Int, override val refreshCache: Boolean) : Stock()
        data class PopularArticle(val stockIds: List<String>, val offset: Int, val fetchArticleCount: Int, override val refreshCache: Boolean) : Stock()
    }

    sealed class Channel : ForumRequest() {
        data class LatestArticle(val channelIds: List<Long>, val startArticleId: Long, val fetchArticleCount: Int, override val refreshCache: Boolean) : Channel()
        data class PopularArticle(val channelIds: List<Long>, val offset: Int, val fetchArticleCount: Int, override val refreshCache: Boolean) : Channel()
    }

    sealed class FollowedChannel : ForumRequest() {
        /**
         * Carries no ids: only the start id and the count go to the service call for followed
         * channels.
         */
        data class LatestArticle(val startArticleId: Long, val fetchArticleCount: Int, override val refreshCache: Boolean) : FollowedChannel()
    }

    /**
     * Named fetchCount rather than fetchArticleCount like the others; it is passed as the page
     * size.
     */
    data class Bookmark(val offset: Int, val fetchCount: Int, override val refreshCache: Boolean) : ForumRequest()
}

/** Fetches a page of forum articles (always from the service: nothing is cached, so [ForumRequest.refreshCache] changes nothing). */
class ForumListUseCase(private val oceanWeb: OceanWeb) {
    /**
     * The when is exhaustive over the sealed hierarchy, so a new request type needs a branch here.
     * This Single sets no scheduler, so the fetch and the per-record toArticle lookups run
     * wherever the caller subscribes.
     */
    operator fun invoke(request: ForumRequest): Single<List<Article>> = when (request) {
        is ForumRequest.Stock.LatestArticle -> oceanWeb.getStocksArticles(request.stockIds, request.startArticleId, request.fetchArticleCount)
        is ForumRequest.Stock.PopularArticle -> oceanWeb.getStocksPopularArticles(request.stockIds, request.offset, request.fetchArticleCount)
        is ForumRequest.Channel.LatestArticle -> oceanWeb.getChannelsArticles(request.channelIds, request.startArticleId, request.fetchArticleCount)
        is ForumRequest.Channel.PopularArticle -> oceanWeb.getChannelsPopularArticles(request.channelIds, request.offset, request.fetchArticleCount)
        is ForumRequest.FollowedChannel.LatestArticle -> oceanWeb.getFollowedChannelsArticles(request.startArticleId, request.fetchArticleCount)
        is ForumRequest.Bookmark -> oceanWeb.getBookmarkedArticles(request.offset, request.fetchCount)
    }.map { records -> records.map { oceanWeb.toArticle(it) } }
}
