/*
 * On subscription, cancels any pending delayed removal for the configuration's kClass. It then
 * waits until the handler's channel event processor has subscribers and runs the after-subscribers
 * callback with this flow's state.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Consumer
import io.reactivex.processors.FlowableProcessor
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscription

/**
 * 訂閱時取消延遲移除的工作，並在 channel 有訂閱者後執行後續處理
 */
internal class HistoryCacheHandlerSubscriptionConsumer(
    private val handler: HistoryCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional.History,
    private val params: Array<IHistoryParam>,
    private val flowKey: EventFlowKey
) : Consumer<Subscription> {
    override fun accept(t: Subscription?) {
        handler.removeAndCancelDelayJob(configuration.kClass)
        handler.doAfterHasSubscribers(*arrayOf<FlowableProcessor<*>>(handler.channelEventProcessor)) {
            // Each subscription builds a new callback but passes the same isFirstSet reference, so
            // a flag set in one run is seen by later ones.
            HistoryCacheHandlerAfterSubscribersCallback(handler, isFirstSet, configuration, params, flowKey).invoke()
        }
    }
}
