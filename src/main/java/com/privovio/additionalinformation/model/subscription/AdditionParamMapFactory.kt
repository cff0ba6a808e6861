/*
 * Supplies a new, empty concurrent map keyed by a class and string pair each time it is invoked.
 */
package com.privovio.additionalinformation.model.subscription

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

internal object AdditionParamMapFactory : () -> ConcurrentHashMap<Pair<KClass<*>, String>, AdditionSendStatus> {

    override fun invoke(): ConcurrentHashMap<Pair<KClass<*>, String>, AdditionSendStatus> {
        return ConcurrentHashMap()
    }
}
