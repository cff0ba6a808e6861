/*
 * Holds the sort strategy shared across screens, starting with descending quote change.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DetailMarketsPerformanceSharedViewModel : ViewModel() {

    private val _sortStrategy by lazy {
        MutableLiveData<DetailMarketsPerformanceSortStrategy>(
            DetailMarketsPerformanceSortStrategy.QuoteChanged.Descend
        )
    }

    val sortStrategy: LiveData<DetailMarketsPerformanceSortStrategy>
        get() = _sortStrategy

    fun setNextStrategy(header: DetailMarketsPerformanceSortHeader) {
        // The value is never null, because the lazy LiveData starts with a value; the tapped
        // header works out the next strategy from the current one.
        _sortStrategy.value = header.getNextStrategy(_sortStrategy.value!!)
    }
}
