/*
 * Key for bulk cache lookups; by default it holds no processing steps.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.remote.ProcessingStep

data class AllKey(val processingSteps: List<ProcessingStep> = emptyList())
