// Stand-in for the maker's mobilebackend library: a page of a stock's news (times in seconds, tags comma-separated).
package com.privovio.mobilebackend.mobileService.model

data class OceanNewsInfo(val news: List<OceanNews>)

data class OceanNews(
    val articleId: Long,
    val title: String,
    val url: String,
    val newsTime: Long,
    val viewCount: Int,
    val sourceName: String,
    val tags: String,
    val retweetCount: Int,
    val likeCount: Int,
    val isLiked: Boolean
)
