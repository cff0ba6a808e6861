/*
 * Force-refetches history for each cached parameter of a configuration, one after another, after a
 * fixed wait before each fetch.
 */
package com.privovio.additionalinformation.model.subscription

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun SimpleCacheHandler.refreshAdditionData(
    configuration: SubscriptionConfiguration,
    cacheParams: List<NoFilterSendStatus>
) {
    // NonCancellable keeps the loop and its delays running even if the caller is cancelled.
    withContext<Unit>(NonCancellable) {
        cacheParams.forEach { (_, param) ->
            // 每筆重新撈取前等待30秒
            delay(SimpleCacheHandler.TEMP_COMMODITY_DELAY_FETCH_WAIT_TIME)
            // Checked again before every fetch, not once per call.
            checkOrCreateDataManager(configuration)
            fetchHistory(
                configuration = configuration,
                param = param,
                force = true
            )
        }
    }
}
