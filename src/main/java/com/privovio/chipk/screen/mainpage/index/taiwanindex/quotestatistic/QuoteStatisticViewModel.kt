/*
 * Fetches the day's counts per band of change and pairs each count with the label at the same
 * index. The blocking service call runs on the IO scheduler, and the result is posted on the main
 * thread.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.quotestatistic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.mobilebackend.chipk.ChipKService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/** A band of price change and how many stocks closed in it. */
data class QuoteStatistic(val displayRange: String, val count: Int)

/** The Taiwan index tab's quote distribution: how many stocks rose or fell by how much today. */
class QuoteStatisticViewModel : ViewModel() {

    private val _statistics = MutableLiveData<List<QuoteStatistic>>()
    val statistics: LiveData<List<QuoteStatistic>> = _statistics

    private val disposables = CompositeDisposable()

    fun load() {
        // Counts are matched to RANGES by index, so the first count belongs to the first label.
        // More counts than labels throws here, and because onError is empty, nothing is posted.
        // Each call to load starts another request.
        Single.fromCallable { ChipKService.getQuoteDistribution() }
            .map { counts -> counts.mapIndexed { index, count -> QuoteStatistic(RANGES[index], count) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { _statistics.value = it })
            .addTo(disposables)
    }

    override fun onCleared() = disposables.dispose()

    companion object {
        /** The service's bands, from limit up to limit down. */
        val RANGES = listOf("漲停", "5%以上", "2~5%", "0~2%", "平盤", "-2~0%", "-5~-2%", "-5%以下", "跌停")
    }
}
