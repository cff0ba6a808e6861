/*
 * Pairs a KClass with a ProcessingStep list; data-class equality and hashCode compare both.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.ProcessingStep
import kotlin.reflect.KClass

data class NoFilterKey(val kClass: KClass<*>, val processingSteps: List<ProcessingStep>)
