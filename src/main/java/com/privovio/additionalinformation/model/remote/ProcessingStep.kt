/*
 * Pairs a step type with its JSON text and maps the pair to the request ProcessStep.
 */
package com.privovio.additionalinformation.model.remote

import com.privovio.backend2.additioninformationrevisit.service.api.request.ProcessStep

data class ProcessingStep(
    val type: String,
    val json: String
) {
    fun toRequestStep(): ProcessStep = ProcessStep(type, json)
}
