/*
 * Turns each ProcessingStep into a request ProcessStep through toRequestStep, keeping list order;
 * an empty list gives an empty list.
 */
package com.privovio.additionalinformation.ext

import com.privovio.additionalinformation.model.remote.ProcessingStep
import com.privovio.backend2.additioninformationrevisit.service.api.request.ProcessStep

fun List<ProcessingStep>.asRequestSteps():List<ProcessStep>{

    return map { processingStep ->
        processingStep.toRequestStep()
    }
}
