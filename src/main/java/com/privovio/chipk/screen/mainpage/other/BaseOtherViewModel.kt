/*
 * Gathers the More page's member data into LiveData. Creation fetches the profile and the bonus
 * once on the io scheduler and delivers them on the main thread. getAuth shows the cached auth
 * status before refreshAuth asks the server, and sendSuggestion reports its outcome as an Event.
 * Fetch failures are only logged and leave the LiveData unchanged. All work joins disposables,
 * which onCleared clears, so late results are dropped.
 */
package com.privovio.chipk.screen.mainpage.other

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.screen.mainpage.other.data.SuggestionEvent
import com.privovio.chipk.screen.mainpage.other.recommendtools.RecommendToolsItem
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.chipk.memorycache.AuthStatusCache
import module.event.Event
import module.flavor.service.ServiceAdapter
import module.usecase.logout.LogoutUseCase
import module.usecase.suggestion.SendUsSuggestionUseCase
import module.usecase.userbonus.UserBonusUseCase
import module.usecase.userprofile.UserProfile
import module.usecase.userprofile.UserProfileUseCase

/** The More page's member data: profile, bonus points, subscription, recommended apps; suggestions and logout. */
class BaseOtherViewModel(
    private val authStatusCache: AuthStatusCache,
    private val userProfileUseCase: UserProfileUseCase,
    private val userBonusUseCase: UserBonusUseCase,
    private val sendUsSuggestionUseCase: SendUsSuggestionUseCase,
    serviceAdapter: ServiceAdapter,
    private val logoutUseCase: LogoutUseCase
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Filled once from the service adapter and never changed afterwards.
     */
    val recommendTools: LiveData<List<RecommendToolsItem>> = MutableLiveData(serviceAdapter.getOtherPageRecommendItems())

    private val _bonus = MutableLiveData<Int>()
    val bonus: LiveData<Int> = _bonus

    /**
     * Nullable, so the value read from the cache in getAuth can be posted as it is.
     */
    private val _memberAuthStatus = MutableLiveData<MemberAuthStatus?>()
    val memberAuthStatus: LiveData<MemberAuthStatus?> = _memberAuthStatus

    /**
     * Each send posts a new Event object, so two sends with the same outcome still change the
     * value.
     */
    private val _sendSuggestionEvent = MutableLiveData<Event<SuggestionEvent>>()
    val sendSuggestionEvent: LiveData<Event<SuggestionEvent>> = _sendSuggestionEvent

    private val _userProfile = MutableLiveData<UserProfile>()
    val userProfile: LiveData<UserProfile> = _userProfile

    init {
        userProfileUseCase.getUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { _userProfile.value = it }, onError = { Log.e(TAG, "userProfile", it) })
            .addTo(disposables)
        userBonusUseCase.getBonus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { _bonus.value = it }, onError = { Log.e(TAG, "bonus", it) })
            .addTo(disposables)
    }

    /** Shows the status known so far, then asks the server. */
    fun getAuth() {
        // Set at once, so the page shows a status before the server answers.
        _memberAuthStatus.value = authStatusCache.GetData()
        refreshAuth()
    }

    fun refreshAuth() {
        authStatusCache.getMemberAuthStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { _memberAuthStatus.value = it }, onError = { Log.e(TAG, "auth", it) })
            .addTo(disposables)
    }

    fun sendSuggestion(suggestion: String) {
        sendUsSuggestionUseCase(suggestion)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = { _sendSuggestionEvent.value = Event(SuggestionEvent.Success) },
                onError = { _sendSuggestionEvent.value = Event(SuggestionEvent.Error(it.hashCode())) }
            )
            .addTo(disposables)
    }

    fun logOut() {
        // Not switched to the main thread, because no LiveData is written; only failures are
        // logged.
        logoutUseCase.logout()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { Log.e(TAG, "logOut", it) })
            .addTo(disposables)
    }

    override fun onCleared() {
        // Stops any pending fetch, send or logout, so no callback writes LiveData after the view
        // model is finished.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "BaseOtherViewModel"
    }
}
