/*
 * Decides once, at creation, whether the member may enter the VIP club. Guests are known from
 * preferences right away. Everyone else is checked with a member-auth request on the io scheduler,
 * whose answer lands in access on the main thread. The subscription is cleared in onCleared, so an
 * answer that comes after the screen is gone is dropped.
 */
package com.privovio.chipk.screen.vipclub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.chipk.ChipKService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.SharedPreferencesManager
import io.reactivex.Single

/** Whether the member may enter the VIP club: paid members only (guests and free members are kept out). */
class VipClubViewModel(private val user: User, private val manager: SharedPreferencesManager) : ViewModel() {

    enum class Access { GUEST, FREE, VIP }

    private val disposables = CompositeDisposable()

    private val _access = MutableLiveData<Access>()
    val access: LiveData<Access> = _access

    /** The club's page on the member site. */
    val clubUrl: String get() = "${manager.chipKServerTemplate}club/vip"

    init {
        if (manager.isLoginAsGuest) {
            // Set synchronously, so guests never trigger a network request.
            _access.value = Access.GUEST
        } else {
            Single.fromCallable { ChipKService.getMemberAuthStatus(user.guid, user.authToken) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = { _access.value = if (it.isFree) Access.FREE else Access.VIP },
                    onError = { _access.value = Access.FREE }
                )
                .addTo(disposables)
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
