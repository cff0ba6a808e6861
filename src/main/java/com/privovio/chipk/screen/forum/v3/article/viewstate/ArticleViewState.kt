/*
 * Holds the article screen's state as one immutable value. The defaults describe a Pending screen
 * with no items and no selected image.
 */
package com.privovio.chipk.screen.forum.v3.article.viewstate

import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleListItem
import module.WorkingState

data class ArticleViewState(
    val workingState: WorkingState = WorkingState.Pending,
    val articleList: List<ArticleListItem> = emptyList(),
    val selectedImagePath: String = "",

    /**
     * 目前操作的文章在 [articleList] 的位置
     */
    val articlePosition: Int? = null,

    /**
     * 動作代表，需要詢問是否要評論 App
     */
    val isNeedAppRating: Boolean = false
)
