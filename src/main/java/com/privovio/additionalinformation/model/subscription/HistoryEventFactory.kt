/*
 * Builds the history event Flowable, moving handler events onto the computation scheduler and
 * sharing them. Because doOnCancel sits above share(), onCancel runs only when the last subscriber
 * cancels.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

internal class HistoryEventFactory(
    private val handler: SimpleCacheHandler
) : () -> Flowable<ChannelEvent> {
    override fun invoke(): Flowable<ChannelEvent> = handler
        .historyChannelEvent
        .observeOn(Schedulers.computation())
        .doOnCancel(HistoryEventCancelAction(handler))
        .share()
}
