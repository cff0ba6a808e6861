/*
 * Fetches a stock's articles from the ocean service and maps them to OceanArticleInfo, converting
 * the time and deriving the like data. View counting is forwarded to the same service.
 */
package module.usecase.oceanarticle

import com.privovio.backend2.ocean.service.OceanWeb
import com.privovio.mobilebackend.chipk.variable.OceanArticleInfo
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Calendar
import java.util.concurrent.TimeUnit

class OceanArticleUseCaseImpl(private val oceanWeb: OceanWeb) : OceanArticleUseCase {
    override fun getStockNews(stockId: String, stockName: String, startArticleId: Long, refreshCount: Int): Single<List<OceanArticleInfo>> =
        oceanWeb.getStockArticles(stockId, startArticleId, refreshCount).map { articles ->
            articles.map {
                // Tags keep only each stock tag's commKey. createTime in epoch seconds becomes a
                // Calendar in the device's zone, likeCount counts the likedBy entries, and isLiked
                // is asked per article.
                OceanArticleInfo(
                    articleId = it.articleId,
                    title = it.title,
                    url = it.sourceUrl,
                    createdTime = Calendar.getInstance().apply { timeInMillis = TimeUnit.SECONDS.toMillis(it.createTime) },
                    viewCount = it.viewCount,
                    sourceName = it.sourceName,
                    tags = it.stockTags.map { tag -> tag.commKey },
                    retweetCount = it.retweetCount,
                    likeCount = it.likedBy.size,
                    isLiked = oceanWeb.isLiked(it)
                )
            }
        }

    /**
     * Returns the service's Completable as it is, so the view is counted only when it is
     * subscribed.
     */
    override fun addNewsViewCount(articleId: Long): Completable = oceanWeb.addViewCount(articleId)
}
