/*
 * Each call supplies a new empty concurrent map from PollingKey to coroutine Job.
 */
package com.privovio.additionalinformation.model.subscription

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

/**
 * 建立[SimpleCacheHandler.pollingJobMap]的初始值
 * */
internal object PollingJobMapFactory : () -> ConcurrentHashMap<PollingKey, Job> {
    override fun invoke(): ConcurrentHashMap<PollingKey, Job> = ConcurrentHashMap()
}
