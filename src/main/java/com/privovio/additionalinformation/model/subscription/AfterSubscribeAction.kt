/*
 * A deferred callback that, once run, starts the history check or fetch for the consumer's
 * configuration and params.
 */
package com.privovio.additionalinformation.model.subscription

/**
 * Once the history flow of [consumer] has subscribers: fetches the history its params still need.
 */
internal class AfterSubscribeAction(private val consumer: SubscribeConsumer) : () -> Unit {
    override fun invoke() {
        consumer.handler.checkOrFetchHistory(consumer.configuration, consumer.params)
    }
}
