/*
 * Backs the login reward page with RxJava calls that run on the io scheduler and deliver on the
 * main thread. load zips the campaign with its rewards into one State, and checkIn posts the
 * rewards it gives and then reloads. The reminder flag is read once at creation and written by
 * setRemind. Failures of the calls the member triggers reach the page as one-shot error Events,
 * and every subscription goes into disposables, which onCleared clears.
 */
package com.privovio.chipk.screen.loginreward.main

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.backend2.common.service.LoginRewardCampaign
import com.privovio.chipk.screen.loginreward.main.data.RewardItem
import com.privovio.mobilebackend.notification.model.PushType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.event.Event
import module.repository.notifacationbranch.NotificationSettingsRepository
import module.usecase.memberloginreward.MemberLoginRewardUseCase

/** The login reward campaign: its rewards, the member's check-ins, checking in, and the daily reminder push. */
class LoginRewardViewModel(
    private val memberLoginRewardUseCase: MemberLoginRewardUseCase,
    private val notificationSettingsRepository: NotificationSettingsRepository
) : ViewModel() {

    /**
     * The campaign and its rewards always arrive together, so the page never shows one without the
     * other.
     */
    data class State(val campaign: LoginRewardCampaign, val rewards: List<RewardItem>)

    private val disposables = CompositeDisposable()

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    /** The rewards a check-in has just given. */
    private val _received = MutableLiveData<Event<List<RewardItem>>>()
    val received: LiveData<Event<List<RewardItem>>> = _received

    private val _isRemindOn = MutableLiveData<Boolean>()
    val isRemindOn: LiveData<Boolean> = _isRemindOn

    private val _error = MutableLiveData<Event<Throwable>>()
    val error: LiveData<Event<Throwable>> = _error

    init {
        load()
        // A failed read is only logged; isRemindOn then holds no value and the page's reminder
        // observer never runs.
        notificationSettingsRepository.isNeedPush(PushType.LoginReward)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { _isRemindOn.value = it }, onError = { Log.e(TAG, "isNeedPush", it) })
            .addTo(disposables)
    }

    private fun load() {
        // zip waits for both calls and fails if either does; state then keeps its last value and
        // error fires.
        Singles.zip(memberLoginRewardUseCase.getCampaignInfo(), memberLoginRewardUseCase.getRewards())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { (campaign, rewards) -> _state.value = State(campaign, rewards) },
                onError = { _error.value = Event(it) }
            )
            .addTo(disposables)
    }

    fun checkIn() {
        memberLoginRewardUseCase.checkIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    if (it.isNotEmpty()) _received.value = Event(it)
                    load()
                },
                onError = { _error.value = Event(it) }
            )
            .addTo(disposables)
    }

    fun setRemind(isOn: Boolean) {
        notificationSettingsRepository.setNeedPush(PushType.LoginReward, isOn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onComplete = { _isRemindOn.value = isOn }, onError = { _error.value = Event(it) })
            .addTo(disposables)
    }

    override fun onCleared() {
        // Disposing pending calls keeps their callbacks from setting LiveData after the ViewModel
        // is gone.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "LoginRewardViewModel"
    }
}
