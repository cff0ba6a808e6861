/*
 * Receives one referral reward when the ViewModel is created and reports the outcome as a single
 * Result. A guest gets GUEST at once with no request. Otherwise the repository call runs on the io
 * scheduler, and its completion or error is mapped to a Result on the main thread.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward.receivereward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.mobilebackend.activityservice.referralreward.model.receivereferralreward.ReceiveReferralRewardException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.SharedPreferencesManager
import module.repository.receivereferralreward.ReceiveReferralRewardRepository

/** Receives referral event [eventId]'s reward; a guest must register first. */
class ReceiveRewardViewModel(
    private val eventId: String,
    private val manager: SharedPreferencesManager,
    private val repository: ReceiveReferralRewardRepository
) : ViewModel() {

    enum class Result { RECEIVED, ALREADY_RECEIVED, INVALID_EVENT, GUEST, FAILED }

    private val disposables = CompositeDisposable()

    private val _result = MutableLiveData<Result>()
    val result: LiveData<Result> = _result

    init {
        if (manager.isLoginAsGuest) {
            // This is set synchronously during init, so the first observer sees GUEST straight
            // away.
            _result.value = Result.GUEST
        } else {
            repository.receive(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onComplete = { _result.value = Result.RECEIVED },
                    onError = {
                        _result.value = when (it) {
                            is ReceiveReferralRewardException.HasReceivedReward -> Result.ALREADY_RECEIVED
                            is ReceiveReferralRewardException.InvalidEventId -> Result.INVALID_EVENT
                            else -> Result.FAILED
                        }
                    }
                )
                .addTo(disposables)
        }
    }

    override fun onCleared() {
        // Clearing disposes a pending request, so no result is set after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}
