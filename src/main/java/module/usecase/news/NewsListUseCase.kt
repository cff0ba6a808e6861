/*
 * Declares how the news list is requested. A sealed parameter picks either the daily headlines or
 * the articles of chosen channels, both paged by start id and page size, and each result is one
 * UseCaseNews row.
 */
package module.usecase.news

import io.reactivex.Single
import java.util.Calendar
import module.repository.forum.ArticleNeedInfo

interface NewsListUseCase {
    fun getNewsList(newsListParam: NewsListParam): Single<List<UseCaseNews>>
}

/**
 * [startId] is the last loaded article's id (0 for the first page); [loadCount] the page size.
 */
sealed class NewsListParam {
    abstract val startId: Long
    abstract val loadCount: Int

    data class DailyHeadline(override val startId: Long, override val loadCount: Int) : NewsListParam()

    /**
     * needWarn and articleNeedInfo travel with the parameter, but the implementation passes only
     * the channel ids and the paging values to the service.
     */
    data class ChannelNews(
        val channelIds: List<Long>,
        override val startId: Long,
        override val loadCount: Int,
        val needWarn: Boolean,
        val articleNeedInfo: ArticleNeedInfo
    ) : NewsListParam()
}

/**
 * newsCreatedTime is in the device's default zone. likeCount and isLiked are both derived from the
 * article's liker data.
 */
data class UseCaseNews(
    val newsId: Long,
    val newsCreatedTime: Calendar,
    val title: String,
    val sourceUrl: String,
    val sourceName: String,
    val mentionedStockTags: List<MentionedStockTag>,
    val viewCount: Int,
    val likeCount: Int,
    val retweetCount: Int,
    val isLiked: Boolean
)

data class MentionedStockTag(val commKey: String, val commName: String)
