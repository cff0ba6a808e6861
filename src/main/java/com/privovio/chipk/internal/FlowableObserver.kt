/*
 * Bridges a source Flowable to lifecycle owners through one shared BehaviorProcessor. While an
 * observed owner is started, the source is subscribed into the processor, and that subscription is
 * disposed when the owner stops. Every reader of flowable shares the processor's output, whichever
 * owner fed it.
 */
package com.privovio.chipk.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor

/**
 * Passes [source] on to [flowable] while an observing lifecycle is started; a new subscriber of
 * [flowable] gets the latest value at once.
 */
class FlowableObserver<T : Any>(private val source: Flowable<T>) {
    private val processor = BehaviorProcessor.create<T>()
    val flowable: Flowable<T> = processor.onBackpressureLatest()

    fun observeBy(owner: LifecycleOwner) {
        var disposable: Disposable? = null
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                // Each start makes a new subscription, because the previous one was disposed at
                // the preceding ON_STOP, which the lifecycle always sends before ON_DESTROY.
                Lifecycle.Event.ON_START -> disposable = source.subscribe(processor::onNext)
                Lifecycle.Event.ON_STOP -> disposable?.dispose()
                else -> Unit
            }
        })
    }
}
