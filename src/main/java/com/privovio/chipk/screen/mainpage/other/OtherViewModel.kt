/*
 * Exposes whether the member login reward campaign is running now as LiveData, worked out once
 * when the view model is built. The init block requests the campaign info on the IO scheduler and
 * maps it to a boolean on that thread. It then posts the boolean on the main thread, and any error
 * becomes false. The subscription is kept in a CompositeDisposable that onCleared clears.
 */
package com.privovio.chipk.screen.mainpage.other

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.memberloginreward.MemberLoginRewardUseCase
import java.util.Calendar

class OtherViewModel(private val memberLoginRewardUseCase: MemberLoginRewardUseCase) : ViewModel() {

    private val _isCampaignActive = MutableLiveData<Boolean>()
    val isCampaignActive: LiveData<Boolean> = _isCampaignActive

    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        getRewardCampaignStatus()
    }

    private fun getRewardCampaignStatus() {
        memberLoginRewardUseCase.getCampaignInfo()
            .subscribeOn(Schedulers.io())
            .map { campaignInfo ->
                val startTimestamp = campaignInfo.startDate
                val endTimestamp = campaignInfo.endDate
                // Milliseconds divided by 1000 give whole seconds, so 5,500 ms becomes 5, and the
                // campaign timestamps are compared in that unit.
                val now = Calendar.getInstance().timeInMillis / 1000

                // A zero start or end makes the window invalid. Otherwise the range is inclusive
                // at both ends, so now equal to endDate still counts.
                val isDurationValid = if (startTimestamp != 0L && endTimestamp != 0L) {
                    now in startTimestamp..endTimestamp
                } else {
                    false
                }
                // The campaign counts as running only if its active flag is set and now falls
                // inside the window.
                campaignInfo.isActive && isDurationValid
            }
            .onErrorReturn { false }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    _isCampaignActive.value = it
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
