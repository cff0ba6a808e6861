package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.ProcessingStep

import kotlin.reflect.KClass

/**
 * 同條件成批處理
 *
 * @property kClass 型別
 * @property processingSteps 每一個 polling rule
 */
data class PollingKey(
    val kClass: KClass<*>,
    val processingSteps: List<ProcessingStep>
)
