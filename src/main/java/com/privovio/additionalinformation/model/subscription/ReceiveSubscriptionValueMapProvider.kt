/*
 * Each call returns a fresh, empty ConcurrentHashMap keyed by MultipleReceiveKey, so no two calls
 * share a map.
 */
package com.privovio.additionalinformation.model.subscription

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.functions.Function0

internal object ReceiveSubscriptionValueMapProvider : Function0<ConcurrentHashMap<MultipleReceiveKey, Any>> {
    override fun invoke(): ConcurrentHashMap<MultipleReceiveKey, Any> = ConcurrentHashMap()
}
