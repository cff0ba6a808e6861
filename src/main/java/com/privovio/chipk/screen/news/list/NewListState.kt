/*
 * The outcomes of loading the news list: no permission, an error code, or the rows.
 */
package com.privovio.chipk.screen.news.list

sealed class NewListState {
    object NoAuth : NewListState()

    data class Failure(val errorCode: Int) : NewListState()

    data class Success(val allDataList: List<NewsListViewData>) : NewListState()
}
