/*
 * Fetches the member's notifications on creation and again after each successful read, posting
 * them on the main thread. Failures are only logged, so the last posted list stays on screen. All
 * requests share one CompositeDisposable that is cleared with the ViewModel.
 */
package com.privovio.chipk.screen.notification.forumnotification

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.backend2.notification.service.MemberNotification
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.notification.NotificationUseCase

/** The member's notifications; reading one marks it read. */
class ForumNotificationViewModel(private val nuc: NotificationUseCase) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _notifications = MutableLiveData<List<MemberNotification>>()
    val notifications: LiveData<List<MemberNotification>> = _notifications

    init {
        load()
    }

    private fun load() {
        nuc.getNotifications()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { _notifications.value = it }, onError = { Log.e(TAG, "load", it) })
            .addTo(disposables)
    }

    fun read(notification: MemberNotification) {
        // An already read notification needs no request. Any other is marked by its sn, and then
        // the whole list is fetched again instead of being patched locally.
        if (notification.isRead) return
        nuc.read(notification.sn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onComplete = { load() }, onError = { Log.e(TAG, "read", it) })
            .addTo(disposables)
    }

    override fun onCleared() {
        // Cancels any running fetch or read, so no result is posted after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "ForumNotificationVM"
    }
}
