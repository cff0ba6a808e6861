/*
 * Describes what a subscriber asked for: a real-time request with an optional value filter and
 * provider id, an additional request with optional processing steps, or a reference request
 * carrying only its configuration.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.ProcessingStep

sealed class RedirectParam(
    open val configuration: SubscriptionConfiguration
) {
    data class RealTime(
        override val configuration: SubscriptionConfiguration.RealTime,
        val valueSet: Set<String>? = null,
        val providerId: Long? = null
    ) : RedirectParam(configuration)

    data class Addition(
        override val configuration: SubscriptionConfiguration.Additional,
        val processingSteps: List<ProcessingStep>? = null
    ) : RedirectParam(configuration)

    data class Reference(
        override val configuration: SubscriptionConfiguration
    ) : RedirectParam(configuration)
}
