/*
 * Sends a single request, off the main thread, that puts the member on the forum's post whitelist.
 */
package com.privovio.chipk.screen.purchase

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.forum.postwhitelist.PostWhitelistUseCase

class BaseInAppBillingViewModel(private val postWhitelistUseCase: PostWhitelistUseCase) : ViewModel() {

    private val disposables = CompositeDisposable()

    /** A member who has just paid may post in the forum at once. */
    fun authorizeUserPostAbility() {
        // Errors are only printed. A request still running when the ViewModel is cleared is
        // disposed, and its result is dropped.
        postWhitelistUseCase.addToWhitelist()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { it.printStackTrace() })
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
