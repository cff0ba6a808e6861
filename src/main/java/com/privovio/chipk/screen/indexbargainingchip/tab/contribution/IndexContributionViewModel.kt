/*
 * Builds two ranked lists of stock contributions, one of the largest gains and one of the largest
 * drops, and publishes them through the state LiveData. It also sends user suggestions. onResume
 * starts an Rx subscription that combines the contribution stream with the member auth status, and
 * onPause clears it. Each emission copies the current state, so the stateFlag written by setState
 * survives list updates. Every onResume adds a new subscription, so it needs a matching onPause to
 * avoid duplicate pipelines.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.contribution

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.privovio.chipk.screen.mainpage.other.data.SuggestionEvent
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import module.chipk.memorycache.AuthStatusCache
import module.event.Event
import module.usecase.stockcontribution.StockContributionUseCase
import module.usecase.stockcontribution.UseCaseStockContribution
import module.usecase.suggestion.SendUsSuggestionUseCase

class IndexContributionViewModel(
    private val contributionUseCase: StockContributionUseCase,
    private val sendUsSuggestionUseCase: SendUsSuggestionUseCase
) :
    ViewModel() {
    private val _state = MutableLiveData(IndexContributionViewState())
    val state: LiveData<IndexContributionViewState> = _state
    /**
     * The value is never null, because _state starts with a value and is only ever assigned
     * copies.
     */
    private val currentState: IndexContributionViewState
        get() = _state.value!!
    /**
     * Cleared on every pause but disposed only in onCleared, so the same container can be reused
     * across resume cycles.
     */
    private val disposables by lazy { CompositeDisposable() }
    private val _sendSuggestionEvent = MutableLiveData<Event<SuggestionEvent>>()
    val sendSuggestionEvent: LiveData<Event<SuggestionEvent>> = _sendSuggestionEvent

    private fun reStartFetchData() {
        // Recomputes both lists whenever either source emits, once each source has emitted at
        // least once.
        Flowable.combineLatest(
            contributionUseCase.getContributionAndInstant(),
            AuthStatusCache.getMemberAuthStatus().toFlowable(),
            BiFunction { useCase: List<UseCaseStockContribution>, auth: MemberAuthStatus ->
                val requestList = useCase.mapNotNull {
                    // NaN points are dropped before sorting, because NaN cannot be ordered against
                    // real values.
                    if (it.contributionPoint.isNaN()) null
                    else {
                        IndexContributionData(
                            contribution = it.contributionPoint,
                            stockId = it.stockId,
                            stockName = it.stockName,
                            quoteChange = it.quoteChange,
                            price = it.price,
                            priceChange = it.priceChange
                        )
                    }
                }.sortedByDescending { it.contribution }
                    .filter {
                        // Removes near-zero values in the open interval (-0.01, 0.01). For
                        // example, 0.005 is dropped, while 0.01 and -0.01 are kept.
                        !(it.contribution < 0.01 && it.contribution > -0.01)
                    }

                val positive = requestList.filter {
                    it.contribution >= 0.01
                }

                // Because near-zero values are already gone, this list holds only values at or
                // below -0.01.
                val negative = requestList.filter {
                    it.contribution < 0.01
                }

                // Both lists are padded with empty rows up to FETCH_COUNT entries
                val positiveList: List<IndexContributionData> = positive.take(FETCH_COUNT).let { positivePage ->
                    if (positivePage.size < FETCH_COUNT) {
                        // For example, 12 positive entries get 8 empty rows appended, giving
                        // FETCH_COUNT rows.
                        positivePage + MutableList(FETCH_COUNT - positivePage.size) {
                            IndexContributionData()
                        }
                    } else {
                        positivePage
                    }
                }

                // requestList is sorted in descending order, so takeLast picks the most negative
                // entries and reversed puts the largest drop first. For example, [-0.5, -2, -3]
                // becomes [-3, -2, -0.5].
                val negativeList: List<IndexContributionData> =
                    negative.takeLast(FETCH_COUNT).reversed().let { negativePage ->
                        if (negativePage.size < FETCH_COUNT) {
                            negativePage + MutableList(FETCH_COUNT - negativePage.size) {
                                IndexContributionData()
                            }
                        } else {
                            negativePage
                        }
                    }

                val memberAuth = auth
                val isFree = memberAuth.isFree
                // Free members only see the first rows unfolded
                val rankAndLock = { input: List<IndexContributionData>, limit: Int ->
                    input.mapIndexed { index, data ->
                        data.copy(
                            rank = index + 1,
                            isLock = isFree and (index >= limit)
                        )
                    }
                }
                // Rows at index 5 and above (rank 6 onward) are locked for free members, and this
                // includes the padding rows.
                val positiveOut = rankAndLock(positiveList,5)
                val negativeOut = rankAndLock(negativeList,5)
                positiveOut to negativeOut
            }
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Replaces only the two lists; stateFlag from setState is kept.
                _state.value = currentState.copy(
                    positiveContribution = it.first,
                    negativeContribution = it.second
                )
            }
            .addTo(disposables)
    }

    fun sendSuggestion(content: String) {
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // The blocking wait runs on the IO dispatcher. The send counts as successful
                    // only if the result is null, so a non-null result posts nothing.
                    val send = sendUsSuggestionUseCase.invoke(content).blockingGet()
                    send == null
                }
            }.onSuccess { sent ->
                // Posted only when the send completes without an error.
                if (sent) _sendSuggestionEvent.value = Event(SuggestionEvent.Success)
            }
        }
    }

    fun setState(value: String) {
        // Only stateFlag changes here; the two lists keep their current values.
        _state.value = currentState.copy(stateFlag = ContributionType.getType(value))
    }

    fun onResume() {
        // Each call subscribes again, so it is meant to be paired with onPause.
        reStartFetchData()
    }

    fun onPause() {
        // clear disposes the active subscriptions but keeps the container usable for the next
        // onResume.
        disposables.clear()
    }

    override fun onCleared() {
        // After dispose, any disposable added to the container is disposed immediately.
        disposables.dispose()
    }

    companion object {
        /**
         * The exact length of each published list, with empty rows used as padding.
         */
        private const val FETCH_COUNT = 20
    }
}
