/*
 * Filters channel events, letting through only those that the handler's redirectionHandler assigns
 * to this Additional configuration and its processing steps.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.ProcessingStep
import com.privovio.additionalinformation.model.vo.ChannelEvent

import io.reactivex.functions.Predicate

import kotlin.reflect.KClass

internal class HandlerEventPredicate<T>(
    private val handler: SimpleCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional,
    private val processingSteps: List<ProcessingStep>,
    private val kClass: KClass<*>,
    private val suffix: String,
    private val param: IHistoryParam?,
    private val flowKey: EventFlowKey
) : Predicate<ChannelEvent> {
    override fun test(t: ChannelEvent): Boolean {
        // A new RedirectParam.Addition is built for each event tested, pairing the configuration
        // with its processing steps.
        return handler.redirectionHandler.belongsTo(
            t, RedirectParam.Addition(
                configuration, processingSteps
            )
        )
    }
}
