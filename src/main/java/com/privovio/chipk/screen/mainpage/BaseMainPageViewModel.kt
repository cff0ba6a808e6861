/*
 * Holds the main page's state apart from its tabs, each piece as LiveData fed by an RxJava call on
 * the io scheduler and observed on the main thread. The marquee and the login reward campaign load
 * once at creation. The unread count and the lives on air load whenever their refresh methods are
 * called. The campaign load sets the top-left button and may post a LoginRewardCampaignEvent, and
 * the lives arrive as a one-shot MainPageEvent. Errors are swallowed, so a failed call leaves its
 * LiveData unchanged.
 */
package com.privovio.chipk.screen.mainpage

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.backend2.common.service.LoginRewardCampaign
import com.privovio.backend2.media.service.LiveRoom
import com.privovio.chipk.model.remoteconfig.Marquee
import com.privovio.chipk.model.remoteconfig.RemoteConfigUseCase
import com.privovio.chipk.screen.loginreward.main.TopLeftButtonSetting
import com.privovio.mobilebackend.notification.NotificationApi
import com.privovio.mobilebackend.stockMonitor.WaveMonitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.event.Event
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.live.LiveListUseCase
import module.usecase.memberloginreward.MemberLoginRewardUseCase
import module.usecase.notification.NotificationUseCase

sealed class MainPageEvent {
    /** Lives on air that the member has not been told of. */
    data class UnreadOngoingLive(val lives: List<LiveRoom>) : MainPageEvent()
}

sealed class LoginRewardCampaignEvent {
    /** A member new to the running campaign is taken to its page. */
    data class AutoEnterRewardPage(val isAutoOpenNotify: Boolean) : LoginRewardCampaignEvent()

    /** A member who has not checked in today is reminded. */
    object ShowNotifyPopup : LoginRewardCampaignEvent()

    object ShowNotifyAutoSignIn : LoginRewardCampaignEvent()
}

/**
 * The main page's own state: the marquee, the unread notification badge, the top-left button and
 * the login reward reminders, and the lives on air.
 */
class BaseMainPageViewModel(
    context: Context,
    private val remoteConfigUseCase: RemoteConfigUseCase,
    customGroupUseCase: CustomGroupUseCase,
    private val notificationUseCase: NotificationUseCase,
    private val liveListUseCase: LiveListUseCase,
    private val memberLoginRewardUseCase: MemberLoginRewardUseCase,
    waveMonitor: WaveMonitor,
    notificationApi: NotificationApi
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _marquee = MutableLiveData<Marquee>()
    val marquee: LiveData<Marquee> = _marquee

    private val _unreadCount = MutableLiveData<Int>()
    val unreadCount: LiveData<Int> = _unreadCount

    private val _buttonSetting = MutableLiveData<TopLeftButtonSetting>()
    val buttonSetting: LiveData<TopLeftButtonSetting> = _buttonSetting

    private val _event = MutableLiveData<Event<MainPageEvent>>()
    val event: LiveData<Event<MainPageEvent>> = _event

    private val _rewardCampaignEvent = MutableLiveData<LoginRewardCampaignEvent>()
    val rewardCampaignEvent: LiveData<LoginRewardCampaignEvent> = _rewardCampaignEvent

    init {
        remoteConfigUseCase.getMarquee()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { _marquee.value = it })
            .addTo(disposables)
        refreshRewardCampaign()
    }

    fun refreshUnreadNotifyCount() {
        notificationUseCase.getUnreadCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { _unreadCount.value = it })
            .addTo(disposables)
    }

    fun refreshOngoingLive() {
        liveListUseCase.getUnreadOngoingLives()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { lives ->
                if (lives.isNotEmpty()) _event.value = Event(MainPageEvent.UnreadOngoingLive(lives))
            })
            .addTo(disposables)
    }

    fun readLive(liveId: Long) {
        liveListUseCase.readLive(liveId)
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {})
            .addTo(disposables)
    }

    private fun refreshRewardCampaign() {
        // A guest or a failed call shows the punch card button and no reminder.
        val campaign = memberLoginRewardUseCase.getCampaignInfo()
            .onErrorReturn { LoginRewardCampaign(false, 0, 0) }
        // Both sources recover to a default, so the zip always succeeds; a failed remote-config
        // read counts as hidden.
        Singles.zip(campaign, remoteConfigUseCase.isShowLoginReward().onErrorReturnItem(false))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { (campaign, isShowLoginReward) ->
                val isActive = campaign.isRunning()
                _buttonSetting.value = TopLeftButtonSetting.getType(isActive, isShowLoginReward)
                if (isActive && isShowLoginReward && !campaign.isCheckedInToday) {
                    // A member with no check-ins yet is taken to the reward page with the reminder
                    // prompt; any other member sees the popup. For example, checkInCount 0 gives
                    // AutoEnterRewardPage(true), and 3 gives ShowNotifyPopup.
                    _rewardCampaignEvent.value = when (campaign.checkInCount) {
                        0 -> LoginRewardCampaignEvent.AutoEnterRewardPage(isAutoOpenNotify = true)
                        else -> LoginRewardCampaignEvent.ShowNotifyPopup
                    }
                }
            })
            .addTo(disposables)
    }

    /** Active, with both ends set and now between them (epoch seconds, inclusive). */
    private fun LoginRewardCampaign.isRunning(): Boolean {
        val now = System.currentTimeMillis() / 1000
        // For example, startDate 1000 and endDate 2000 mean the campaign runs for now from 1000
        // through 2000. Either end at 0 means unset, and then the campaign never runs.
        return isActive && startDate != 0L && endDate != 0L && now in startDate..endDate
    }

    override fun onCleared() {
        // Clearing disposes pending calls, so none sets LiveData after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}
