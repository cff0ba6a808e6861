/*
 * Supplies the initial, empty concurrent map from a KClass to its set of processing-step lists.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.ProcessingStep
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * 建立[SimpleCacheHandler.kClassProcessMap]的初始值
 * */
internal object KClassProcessMapFactory :
    () -> ConcurrentHashMap<KClass<*>, Set<List<ProcessingStep>>> {
    /**
     * Every call returns a new map, so no two callers share one through this object.
     */
    override fun invoke(): ConcurrentHashMap<KClass<*>, Set<List<ProcessingStep>>> =
        ConcurrentHashMap()
}
