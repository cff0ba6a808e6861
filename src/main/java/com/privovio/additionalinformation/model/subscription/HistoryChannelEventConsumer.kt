/*
 * Runs when a history event flow is subscribed to. It logs the subscription under the
 * configuration's data type, then queues a history check or fetch for the params until the
 * handler's data flow has subscribers. Unlike the refetch consumer, it checks no flag first.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class HistoryChannelEventConsumer<ChannelEvent, Param : IHistoryParam>(
    private val handler: OtherQueryCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional,
    private val params: Array<out Param>,
    private val flowKey: EventFlowKey
) : Consumer<Subscription> {

    override fun accept(subscription: Subscription) {
        val dataType = configuration.dataType
        handler.logOnSubscribe(dataType)

        handler.doAfterDataFlowHasSubscribers {
            handler.checkOrFetchHistory(
                configuration,
                params
            )
        }
    }
}
