/*
 * Reads the member's push settings once on creation and writes single changes back through the
 * notification API, authenticating each call with the user's token. settings holds the latest
 * known state. It changes only when a read or write succeeds, and a failed write posts it again
 * unchanged. Results are observed on the main thread, and all calls are cancelled when the
 * ViewModel is cleared.
 */
package com.privovio.chipk.screen.notificationconsole

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.notification.NotificationApi
import com.privovio.mobilebackend.notification.model.ParamSetIsNeedPushByPushType
import com.privovio.mobilebackend.notification.model.PushType
import com.privovio.mobilebackend.notification.model.RequestGetIsNeedPushListByPushType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/** Every kind of push and whether the member has it on, as the notification service keeps them. */
class NotificationConsoleViewModel(
    private val user: User,
    private val notificationApi: NotificationApi
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _settings = MutableLiveData<Map<PushType, Boolean>>()
    val settings: LiveData<Map<PushType, Boolean>> = _settings

    init {
        // Asks for every PushType at once; the map holds whatever types the response lists, and
        // the last entry wins if a type repeats.
        notificationApi.getIsNeedPushListByPushType(
            RequestGetIsNeedPushListByPushType(PushType.values().toList(), user.guid, user.appId, 0),
            user.authToken
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { response -> _settings.value = response.result.associate { it.pushTargetType to it.isNeedPush } },
                onError = { Log.e(TAG, "load", it) }
            )
            .addTo(disposables)
    }

    /**
     * On success one entry is merged into the current map: with {LoginReward=true}, turning it off
     * gives {LoginReward=false} and leaves the other types unchanged.
     */
    fun setNeedPush(pushType: PushType, isNeedPush: Boolean) {
        notificationApi.setIsNeedPushByPushType(
            ParamSetIsNeedPushByPushType(pushType, isNeedPush, user.guid, user.appId, 0),
            user.authToken
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { _settings.value = _settings.value.orEmpty() + (pushType to isNeedPush) },
                onError = {
                    Log.e(TAG, "setNeedPush", it)
                    // The switch goes back to what the service holds.
                    _settings.value = _settings.value
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "NotificationConsoleVM"
    }
}
