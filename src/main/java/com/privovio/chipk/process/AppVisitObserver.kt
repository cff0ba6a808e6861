/*
 * A lifecycle observer that starts the visit-recording use case on each ON_START.
 */
package com.privovio.chipk.process

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.appvisit.AppVisitUseCase

/** Records a visit each time the app comes to the foreground; a failed record is dropped. */
class AppVisitObserver(private val appVisitUseCase: AppVisitUseCase) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // The empty onError keeps a failed record away from RxJava's global error handler. The
        // subscription is not kept, so the record runs to its end on the io scheduler.
        appVisitUseCase.recordVisit()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {})
    }
}
