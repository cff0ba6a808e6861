/*
 * Loads the award record list on each getRecordList call. The use case's single runs on the io
 * scheduler, its result is set on recordList on the main thread, and the subscription is held in
 * disposables until onCleared.
 */
package com.privovio.chipk.screen.loginreward.awardrecord

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.screen.loginreward.main.data.RewardItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.memberloginreward.MemberLoginRewardUseCase

/** The rewards the member has received, newest first. */
class AwardRecordViewModel(private val memberLoginRewardUseCase: MemberLoginRewardUseCase) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _recordList = MutableLiveData<List<RewardItem>>()
    val recordList: LiveData<List<RewardItem>> = _recordList

    /**
     * An error only logs: recordList keeps its previous value, or stays unset after a first
     * failure. Repeated calls each start a new load.
     */
    fun getRecordList() {
        memberLoginRewardUseCase.getAwardRecords()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { _recordList.value = it },
                onError = { Log.e("AwardRecordViewModel", "getRecordList", it) }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        // Clearing disposes pending loads, so no result is set after the view model is gone.
        disposables.clear()
        super.onCleared()
    }
}
