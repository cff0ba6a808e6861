package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.ProcessingStep

/**
 * Key that used in the referenceEventMap of the CacheHandler object.
 * This data class contains the request parameters to call for the additional information.
 * The values should be added to data class
 * when parameters is added/removed to request for additional information.
 */
data class EventFlowKey(
    /**
     * The subscription configuration, includes the subscription request parameters
     */
    val configuration: SubscriptionConfiguration,
    /**
     * The processing steps, identifies which the processing step should be applied to the additional information.
     * If there is no processSteps, it means it's original value.
     */
    val processingSteps: List<ProcessingStep> = emptyList()
)
