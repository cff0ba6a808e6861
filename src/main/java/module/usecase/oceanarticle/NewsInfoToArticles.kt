/*
 * Turns an OceanNewsInfo into one OceanArticleInfo per news item, as an RxJava Function for use in
 * map calls. Each item's time in seconds becomes a Calendar, and its comma-separated tags become a
 * list.
 */
package module.usecase.oceanarticle

import com.privovio.mobilebackend.chipk.variable.OceanArticleInfo
import com.privovio.mobilebackend.mobileService.model.OceanNewsInfo

import io.reactivex.functions.Function

import java.util.Calendar
import java.util.concurrent.TimeUnit

internal object NewsInfoToArticles : Function<OceanNewsInfo, List<OceanArticleInfo>> {
    override fun apply(newsInfo: OceanNewsInfo): List<OceanArticleInfo> {
        // Keeps the order and count of the news entries, so an empty news list yields an empty
        // list.
        return newsInfo.news.map {
            // Splitting "a,b" on commas gives ["a", "b"], and an empty tags string gives a
            // one-element list.
            OceanArticleInfo(
                articleId = it.articleId,
                title = it.title,
                url = it.url,
                createdTime = Calendar.getInstance().apply {
                    // The seconds are scaled to milliseconds, so a newsTime of 90 becomes 90000.
                    timeInMillis = TimeUnit.SECONDS.toMillis(it.newsTime)
                },
                viewCount = it.viewCount,
                sourceName = it.sourceName,
                tags = it.tags.split(","),
                retweetCount = it.retweetCount,
                likeCount = it.likeCount,
                isLiked = it.isLiked
            )
        }
    }
}
