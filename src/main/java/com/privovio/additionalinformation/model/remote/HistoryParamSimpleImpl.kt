/*
 * Wraps one fixed string as a history parameter, plus optional processing steps.
 */
package com.privovio.additionalinformation.model.remote

internal class HistoryParamSimpleImpl(
    private val value: String,
    private val processingStep: List<ProcessingStep> = emptyList()
) : IHistoryParam {
    override val target: String
        get() = value

    /**
     * Ignores api, so every Api gets the same value.
     */
    override fun getParam(api: Api): String = value

    override val processingSteps: List<ProcessingStep>
        get() = processingStep
}
