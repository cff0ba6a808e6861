/*
 * Decides whether a channel event or a reference should be routed to a given redirect request. The
 * public event overload picks a private overload by the request's subtype, which then switches on
 * the event's subtype and compares class tokens, provider ids, subscription channel fields or
 * processing steps. Reference requests are refused for events and are matched only through the
 * separate reference overload. The class keeps no state, so one instance can serve any number of
 * checks.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.ProcessingStep
import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * Response data handler.
 */
class RedirectionHandler {

    /**
     * Check [channelEvent] belong to [param] or not .
     *
     * @param channelEvent Data.
     * @param param User's parameter.
     */
    fun belongsTo(channelEvent: ChannelEvent, param: RedirectParam): Boolean {
        // Reference requests are matched against Reference objects by the last overload, so
        // passing one here with an event is treated as a caller error.
        return when (param) {
            is RedirectParam.RealTime -> belongsTo(channelEvent, param)
            is RedirectParam.Addition -> belongsTo(channelEvent, param)
            is RedirectParam.Reference -> throw IllegalArgumentException("ChannelEvent must not handle by this kind request param.")
        }
    }

    /**
     * Does the [channelEvent] belong to [RedirectParam.RealTime].
     *
     * @param channelEvent Data.
     * @param param User's parameter.
     */
    private fun belongsTo(channelEvent: ChannelEvent, param: RedirectParam.RealTime): Boolean {
        // Branches are tried in order and the first matching type wins, so the broad Message.Base
        // case must stay last. Subscribe must agree on data type, key path, column names, provider
        // type and value, while Error also matches any error whose kClass is
        // ChannelEvent.Subscription, so every real-time request sees subscription errors.
        return when (channelEvent) {
            is ChannelEvent.Message.RealTime.RawData -> channelEvent.providerId == param.providerId
            is ChannelEvent.Subscription.Subscribe -> channelEvent.dataType == param.configuration.dataType &&
                    channelEvent.keyNamePath == param.configuration.subscribeChannel.keyNamePath &&
                    channelEvent.columnNames == param.configuration.subscribeChannel.columnNames &&
                    channelEvent.providerType == param.configuration.subscribeChannel.providerType &&
                    channelEvent.checkValue(param.valueSet)
            is ChannelEvent.Subscription.Unsubscribe -> channelEvent.providerId == param.providerId
            is ChannelEvent.Message.History.RealTime -> channelEvent.kClass == param.configuration.kClass
            is ChannelEvent.Message.RealTime.CleanSign -> false
            is ChannelEvent.Message.RealTime.CleanData -> channelEvent.dealResult.containsKey(param.configuration.kClass)
            is ChannelEvent.Error -> channelEvent.kClass == param.configuration.kClass || channelEvent.kClass == ChannelEvent.Subscription::class
            is ChannelEvent.Message.Output -> channelEvent.kClass == param.configuration.kClass
            is ChannelEvent.Message.History.Addition -> channelEvent.kClass == param.configuration.kClass
            is ChannelEvent.Message.Base -> channelEvent::class == param.configuration.kClass
        }
    }

    /**
     * Does the [channelEvent] belong to [RedirectParam.Addition].
     *
     * @param channelEvent Data.
     * @param param User's parameter.
     */
    private fun belongsTo(channelEvent: ChannelEvent, param: RedirectParam.Addition): Boolean {
        // Subscription events, raw real-time data, clean signs and real-time history never reach
        // an additional request, while Output and History.Addition must match both class and
        // processing steps.
        return when (channelEvent) {
            is ChannelEvent.Subscription.Unsubscribe,
            is ChannelEvent.Message.RealTime.RawData,
            is ChannelEvent.Subscription.Subscribe,
            is ChannelEvent.Message.RealTime.CleanSign,
            is ChannelEvent.Message.History.RealTime -> false
            is ChannelEvent.Message.RealTime.CleanData -> channelEvent.dealResult.containsKey(param.configuration.kClass)
            is ChannelEvent.Error -> channelEvent.kClass == param.configuration.kClass
            is ChannelEvent.Message.Output -> {
                // A missing param or missing steps on the event counts as an empty list, so a
                // request without steps can still match it.
                val processingSteps = channelEvent.param?.processingSteps?:listOf()
                channelEvent.kClass == param.configuration.kClass &&
                        isProcessingStepsTheSame(param.processingSteps, processingSteps)
            }
            is ChannelEvent.Message.History.Addition -> {
                val processingSteps = channelEvent.param?.processingSteps?:listOf()
                channelEvent.kClass == param.configuration.kClass &&
                        isProcessingStepsTheSame(param.processingSteps, processingSteps)
            }
            is ChannelEvent.Message.Base -> channelEvent::class == param.configuration.kClass
        }
    }

    /**
     * Check processingSteps is the same or not.
     *
     * @param paramProcessingSteps Requested parameter.
     * @param eventProcessingSteps ChannelEvent's parameter.
     */
    private fun isProcessingStepsTheSame(
        paramProcessingSteps: List<ProcessingStep>?,
        eventProcessingSteps: List<ProcessingStep>
    ): Boolean {
        // A request without steps matches only events with no steps; otherwise List equality is
        // order-sensitive, so steps [a, b] do not match [b, a].
        return if (paramProcessingSteps != null) {
            paramProcessingSteps == eventProcessingSteps
        } else {
            eventProcessingSteps.isEmpty()
        }
    }

    /**
     * Check the value both blank or same or not
     *
     * @param valueSet User's value set.
     */
    private fun ChannelEvent.Subscription.Subscribe.checkValue(valueSet: Set<String>?): Boolean {
        // A blank event value matches only a null or empty value set. A non-blank value matches
        // when no set was given, or when the set contains it: "x" with null gives true, "x" with
        // {"y"} gives false.
        return if (value.isBlank()) {
            valueSet.isNullOrEmpty()
        } else {
            valueSet?.contains(value) ?: true
        }
    }

    /**
     * Check [reference] belongs to [param] or not.
     *
     * @param reference Data.
     * @param param Requested parameter.
     */
    fun belongsTo(reference: Reference, param: RedirectParam.Reference): Boolean {
        // Only the requested class is compared; the wrapped base message plays no part in the
        // match.
        return when (reference) {
            is Reference.Base -> reference.needKClass == param.configuration.kClass
        }
    }
}
