/*
 * A callback run once a handler's streams have subscribers. It merges the class's history stream
 * and reference stream and forwards every event to channelEventProcessor, and it keeps the running
 * stream under the class so that the work starts only once.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.Flowable
import kotlin.jvm.internal.Ref

/**
 * Sends the class's history and the references that extend it to the handler's subscribers, once per
 * class; errors go out as [ChannelEvent.Error] events.
 */
internal class HistoryCacheHandlerAfterSubscribersCallback(
    private val handler: HistoryCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional.History,
    private val params: Array<IHistoryParam>,
    private val flowKey: EventFlowKey
) : () -> Unit {
    override fun invoke() {
        val kClass = configuration.kClass
        // A disposable already kept under the class means the merge is running, so a repeat call
        // does nothing.
        if (handler.containsDisposable(kClass)) return
        // Merge forwards both streams as they emit; an error from either one ends the whole merge
        // after the error event is sent.
        val disposable = Flowable.merge(
            handler.getHistoryChannelEvent(configuration, params),
            handler.getReferenceChannelEvent(configuration, params)
        ).subscribe(
            { handler.channelEventProcessor.onNext(it) },
            { handler.channelEventProcessor.onNext(ChannelEvent.Error(kClass, it)) }
        )
        // Stored under the class, so containsDisposable blocks repeats and removeDisposable can
        // stop the stream.
        handler.addDisposable(disposable, kClass)
    }
}
