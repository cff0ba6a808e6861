package com.privovio.additionalinformation.model.remote

/**
 * history param in order to get historical data
 */
interface IHistoryParam : Param {

    /**
     * Return the string params for the given [api].
     */
    fun getParam(api: Api): String

    /**
     * Defaults to zero unless an implementation overrides it.
     */
    val pollingInterval: Long
        get() = 0

    val processingSteps: List<ProcessingStep>
        get() = emptyList()
}
