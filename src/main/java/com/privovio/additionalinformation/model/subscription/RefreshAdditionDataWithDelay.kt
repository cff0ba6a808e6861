/*
 * After a fixed wait, makes sure a data manager exists and then forces a history fetch for the
 * given params.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun OtherQueryCacheHandler.refreshAdditionDataWithDelay(
    configuration: SubscriptionConfiguration,
    params: Array<out IHistoryParam>
) {
    // NonCancellable keeps the 30-second delay and the fetch running even if the caller is
    // cancelled.
    withContext(NonCancellable) {
        delay(30000)
        checkOrCreateDataManager(configuration = configuration)
        fetchHistory(
            configuration = configuration,
            params = params,
            force = true
        )
    }
}
