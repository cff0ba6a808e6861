/*
 * Runs when a downstream subscribes. It cancels any pending delayed job for the kClass and suffix.
 * Once channelEventProcessor has subscribers, it starts a history subscription for that pair
 * unless one is already recorded. That subscription's events and errors are forwarded into the
 * same processor.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.ProcessingStep
import com.privovio.additionalinformation.model.vo.ChannelEvent

import io.reactivex.functions.Consumer

import kotlin.reflect.KClass

import org.reactivestreams.Subscription

internal class HandlerEventConsumer<T>(
    private val handler: SimpleCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional,
    private val processingSteps: List<ProcessingStep>,
    private val kClass: KClass<*>,
    private val suffix: String,
    private val param: IHistoryParam?,
    private val flowKey: EventFlowKey
) : Consumer<Subscription> {
    override fun accept(t: Subscription) {
        // Drops the delayed job pending for this pair before the subscriber check is scheduled.
        handler.removeAndCancelDelayJob(kClass, suffix)

        handler.doAfterHasSubscribers(handler.channelEventProcessor) {
            // 這邊要先 check是否有該kClass & suffix 的訂閱
            if (handler.containsDisposable(kClass, suffix)) {
                // Skips starting a second history subscription for the same pair.
                return@doAfterHasSubscribers
            }

            // 有訂閱者才呼叫getHistoryChannelEvent
            val disposable =
                handler.getHistoryChannelEvent(kClass = kClass, configuration, param)
                    .subscribe({
                        handler.channelEventProcessor.onNext(it)
                    }, {
                        handler.channelEventProcessor.onNext(ChannelEvent.Error(configuration.kClass, it))
                    })

            // Recorded under kClass and suffix so that the containsDisposable check above finds it
            // next time.
            handler.addDisposable(disposable, kClass, suffix)
        }
    }
}
