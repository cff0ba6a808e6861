// Stand-in for the maker's mobilebackend library: a news article as the news list shows it.
package com.privovio.mobilebackend.chipk.variable

import java.util.Calendar

data class OceanArticleInfo(
    val articleId: Long,
    val title: String,
    val url: String,
    val createdTime: Calendar,
    val viewCount: Int,
    val sourceName: String,
    val tags: List<String>,
    val retweetCount: Int,
    val likeCount: Int,
    val isLiked: Boolean
)
