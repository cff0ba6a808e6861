/*
 * Runs the logout use case on the io scheduler and reports its completion as a State whose
 * isLogout becomes true. A failure is only logged.
 */
package com.privovio.chipk.screen.mainpage.other.systemsetting

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.logout.LogoutUseCase

class SystemSettingViewModel(private val logoutUseCase: LogoutUseCase) : ViewModel() {

    data class State(val isLogout: Boolean = false)

    private val disposables = CompositeDisposable()

    private val _state = MutableLiveData(State())
    val state: LiveData<State> = _state

    /** The state turns to logged out once the member's data on the device is cleared. */
    fun logout() {
        // Each call starts a new logout. On error the state keeps isLogout false, so observers see
        // no change.
        logoutUseCase.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = { _state.value = State(isLogout = true) },
                onError = { Log.e("SystemSettingViewModel", "logout failed", it) }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        // dispose cancels a pending logout; unlike clear, it also makes the composite refuse later
        // additions, and none are made after onCleared.
        disposables.dispose()
        super.onCleared()
    }
}
