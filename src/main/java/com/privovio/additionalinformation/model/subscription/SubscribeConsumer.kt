/*
 * On subscription, logs the configured data type and then registers an AfterSubscribeAction built
 * from this consumer, which exposes the handler, configuration and params as internal fields.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam

import io.reactivex.functions.Consumer

import org.reactivestreams.Subscription

internal class SubscribeConsumer(
    internal val handler: HistoryCacheHandler,
    internal val configuration: SubscriptionConfiguration.Additional.History,
    internal val params: Array<IHistoryParam>,
    private val flowKey: EventFlowKey
) : Consumer<Subscription> {

    override fun accept(subscription: Subscription) {
        handler.logOnSubscribe(configuration.dataType)
        handler.doAfterDataFlowHasSubscribers(AfterSubscribeAction(this))
    }
}
