/*
 * Turns the use case's stock contribution results into two lists of exactly five rows, top gainers
 * and top losers, and publishes them through LiveData. onResume subscribes to the use case.
 * onPause drops that subscription, so the screen should call the two in pairs. Each result is
 * filtered, sorted and split off the main thread, then written into a copy of the current state on
 * the main thread.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.stockcontribution.StockContributionUseCase

class ContributionViewModel(private val stockContributionUseCase: StockContributionUseCase) : ViewModel() {

    companion object {
        /**
         * Length of both the gainer list and the loser list; shorter lists are padded with default
         * entries up to this count.
         */
        const val CONTRIBUTION_FETCH_COUNT = 5
    }

    /**
     * Holds the fetch subscription: cleared on pause so it stays reusable for the next resume, and
     * disposed only in onCleared.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private val _state: MutableLiveData<ContributionViewState> = MutableLiveData(ContributionViewState())
    /**
     * The non-null assertion holds because _state starts with a default state and is only ever
     * assigned non-null copies.
     */
    private val currentState: ContributionViewState
        get() = _state.value!!

    /**
     * 外界讀取狀態的接口
     */
    val state: LiveData<ContributionViewState>
        get() = _state

    /**
     * 開始獲得取貢獻度、漲跌點數等資訊，當取得這些資訊會發射給觀察者
     */
    private fun startFetchStocksContribution() {
        // Mapping runs on the io scheduler, and results switch to the main thread before setting
        // LiveData.value, which must be set there.
        stockContributionUseCase.getContributionAndInstant()
            .subscribeOn(Schedulers.io())
            .map { stocksContribution ->
                stocksContribution
                    .mapNotNull { it.takeIf { !it.contributionPoint.isNaN() } }
                    .map {
                        // NaN points were dropped just above, so only padding rows carry NaN;
                        // values between -0.01 and 0.01 such as 0.005 are then filtered out, while
                        // -0.02 lands in the false group.
                        StockContribution(it.stockId, it.stockName, it.contributionPoint)
                    }
                    .sortedByDescending { it.contribution }
                    .filterNot { it.contribution < 0.01 && it.contribution > -0.01 } // 過濾掉漲幅趨近零的部份
                    .groupBy { it.contribution >= 0.01 } // positive is true, negative is false
                    .let { positiveNegativeMap ->
                        // 漲幅或跌幅取出前五高之後，如果不夠五個也要以空占位
                        val positives = positiveNegativeMap[true]?.take(CONTRIBUTION_FETCH_COUNT)
                            .orEmpty()
                            .let { list ->
                                if (list.size < CONTRIBUTION_FETCH_COUNT) {
                                    // Example: three gainers give missingCount 2, so two default
                                    // rows with empty id, empty name and NaN contribution are
                                    // appended.
                                    val missingCount = CONTRIBUTION_FETCH_COUNT - list.size
                                    list + List(missingCount) { StockContribution() }
                                } else list
                            }
                        // 跌幅取最後五筆再反轉，讓跌最多的排在最前面
                        val negatives = positiveNegativeMap[false]
                            ?.takeLast(CONTRIBUTION_FETCH_COUNT)
                            ?.reversed()
                            .orEmpty()
                            .let { list ->
                                if (list.size < CONTRIBUTION_FETCH_COUNT) {
                                    // Because the list was sorted descending, takeLast picks the
                                    // biggest losers and reversed puts -3.2 ahead of -1.1.
                                    val missingCount = CONTRIBUTION_FETCH_COUNT - list.size
                                    list + List(missingCount) { StockContribution() }
                                } else list
                            }
                        positives to negatives
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                val (positives, negatives) = it
                // Both lists are replaced in one assignment, so observers never see one updated
                // without the other.
                _state.value = currentState.copy(positiveContribution = positives, negativeContribution = negatives)
            }.addTo(disposables)
    }

    fun onResume() {
        // Each resume subscribes again; clearing on pause keeps repeated resumes from stacking
        // subscriptions.
        startFetchStocksContribution()
    }

    fun onPause() {
        disposables.clear()
    }

    override fun onCleared() {
        // After dispose the container cannot be reused, which is fine because the view model is
        // finished.
        disposables.dispose()
    }
}
