package com.privovio.chipk.model.rx

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A ViewModel whose Rx subscriptions end when it is cleared.
 */
abstract class RxViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    protected fun rxLaunch(block: () -> Disposable) {
        disposables.add(block())
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
