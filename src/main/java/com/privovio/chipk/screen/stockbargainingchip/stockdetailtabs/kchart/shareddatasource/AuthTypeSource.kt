/*
 * Caches the member's free status. refreshIsAuthFree fetches it on the io scheduler and pushes it
 * into a BehaviorProcessor. getIsAuthFree replays the last value to new subscribers, then passes
 * only changes. Nothing is emitted until a fetch succeeds, and a failed fetch is dropped, keeping
 * the last value.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.chipk.memorycache.AuthStatusCache

/** Whether the signed-in member is a free member, as the server last said. */
class AuthTypeSource {
    private val processor = BehaviorProcessor.create<Boolean>()

    fun refreshIsAuthFree() {
        AuthStatusCache.getInstance().getMemberAuthStatus()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onSuccess = { processor.onNext(it.isFree) }, onError = {})
    }

    fun getIsAuthFree(): Flowable<Boolean> = processor.onBackpressureLatest().distinctUntilChanged()
}
