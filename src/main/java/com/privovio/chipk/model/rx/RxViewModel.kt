/*
 * Gives ViewModels one CompositeDisposable that collects the subscriptions started through
 * rxLaunch.
 */
package com.privovio.chipk.model.rx

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A ViewModel whose Rx subscriptions end when it is cleared.
 */
abstract class RxViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    /** Runs [block]; a subscription it returns ends when the ViewModel is cleared. */
    protected fun rxLaunch(block: () -> Any?) {
        (block() as? Disposable)?.let { disposables.add(it) }
    }

    override fun onCleared() {
        // clear disposes every tracked subscription before the ViewModel is torn down.
        disposables.clear()
        super.onCleared()
    }
}
