/*
 * Maps a UseCaseNews to an OceanArticleInfo, keeping only the commKey of each mentioned stock tag.
 */
package module.usecase.news

import com.privovio.mobilebackend.chipk.variable.OceanArticleInfo

fun UseCaseNews.toOceanArticleInfo(): OceanArticleInfo {
    // The arguments are positional, so their order must match the OceanArticleInfo constructor's
    // parameters.
    return OceanArticleInfo(
        newsId,
        title,
        sourceUrl,
        newsCreatedTime,
        viewCount,
        sourceName,
        mentionedStockTags.map { it.commKey },
        retweetCount,
        likeCount,
        isLiked
    )
}
