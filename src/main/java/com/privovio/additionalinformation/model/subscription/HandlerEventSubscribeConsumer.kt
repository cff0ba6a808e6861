/*
 * On subscription, starts the shared upstream that feeds the handler's channel event processor for
 * one configured class. It first cancels any pending delayed job for that class. Once the
 * processor has subscribers, it merges the history and reference event flows and keeps the
 * resulting disposable under the class. Later subscribers to the same class then find that
 * disposable and skip the setup.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscription

@Suppress("LocalVariableName")
internal class HandlerEventSubscribeConsumer<Data, Param : IHistoryParam>(
    private val handler: OtherQueryCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional,
    private val params: Array<out Param>,
    private val flowKey: EventFlowKey
) : Consumer<Subscription> {

    override fun accept(subscription: Subscription) {
        // This runs before the subscriber check, so a teardown scheduled by an earlier cancel
        // cannot dispose a stream this subscriber is about to use.
        handler.removeAndCancelDelayJob(configuration.kClass)

        handler.doAfterHasSubscribers(handler.channelEventProcessor) {
            val KClass = configuration.kClass
            // Only one merged subscription per class
            if (handler.containsDisposable(KClass)) {
                return@doAfterHasSubscribers
            }

            // The history flow and the reference flow are built from the same configuration and
            // params, so both report events for the same class.
            val historyChannelEventFlow = handler.getHistoryChannelEvent(
                configuration,
                params
            )
            val referenceChannelEventFlow = handler.getReferenceChannelEvent(
                configuration,
                params,
            )
            // Errors are forwarded to the processor as events instead of terminating it
            val disposable = Flowable.merge(
                historyChannelEventFlow,
                referenceChannelEventFlow
            ).subscribe(
                object : Consumer<ChannelEvent> {
                    override fun accept(event: ChannelEvent) {
                        handler.channelEventProcessor.onNext(event)
                    }
                },
                object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        handler.channelEventProcessor.onNext(
                            ChannelEvent.Error(
                                configuration.kClass,
                                e
                            )
                        )
                    }
                }
            )

            // Registering the disposable is what makes the containsDisposable check above return
            // early for later subscribers of the same class.
            handler.addDisposable(disposable, KClass)
        }
    }
}
