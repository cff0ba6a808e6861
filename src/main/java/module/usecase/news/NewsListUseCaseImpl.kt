/*
 * Picks the headline or channel article request by the parameter's subtype. Each returned article
 * is mapped to UseCaseNews, with its creation time converted from epoch seconds and its like data
 * derived from the article.
 */
package module.usecase.news

import com.privovio.backend2.ocean.service.OceanWeb
import io.reactivex.Single
import java.util.Calendar
import java.util.concurrent.TimeUnit

class NewsListUseCaseImpl(private val oceanWeb: OceanWeb) : NewsListUseCase {
    override fun getNewsList(newsListParam: NewsListParam): Single<List<UseCaseNews>> {
        // The when is used as an expression over a sealed class, so it must be exhaustive: a new
        // subtype fails compilation until it is handled here.
        val articles = when (newsListParam) {
            is NewsListParam.DailyHeadline ->
                oceanWeb.getHeadlineArticles(newsListParam.startId, newsListParam.loadCount)
            is NewsListParam.ChannelNews ->
                oceanWeb.getChannelsArticles(newsListParam.channelIds, newsListParam.startId, newsListParam.loadCount)
        }
        return articles.map { list ->
            list.map {
                // createTime is in epoch seconds, so 60 becomes 60000 ms. likeCount is the size of
                // likedBy, and isLiked asks oceanWeb about each article inside the map.
                UseCaseNews(
                    newsId = it.articleId,
                    newsCreatedTime = Calendar.getInstance().apply { timeInMillis = TimeUnit.SECONDS.toMillis(it.createTime) },
                    title = it.title,
                    sourceUrl = it.sourceUrl,
                    sourceName = it.sourceName,
                    mentionedStockTags = it.stockTags.map { tag -> MentionedStockTag(tag.commKey, tag.commName) },
                    viewCount = it.viewCount,
                    likeCount = it.likedBy.size,
                    retweetCount = it.retweetCount,
                    isLiked = oceanWeb.isLiked(it)
                )
            }
        }
    }
}
