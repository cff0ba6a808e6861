/*
 * Requests additional records for one subscription through the handler's other-query call, caches
 * them, then emits them as a history addition event. A failed request emits an error event instead
 * and stops. Non-empty results are saved on the IO dispatcher without cancellation before the
 * addition event goes out.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.ext.asRequestSteps
import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.Recover
import com.privovio.additionalinformation.model.vo.ChannelEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.fetchAdditionOtherQuery(
    handler: OtherQueryCacheHandler,
    configuration: SubscriptionConfiguration.Additional,
    param: IHistoryParam
) {
    // Only other-query recovery configurations are handled; any other kind returns without
    // emitting an event.
    val recover =
        configuration.recover as? Recover.OtherQuery ?: return
    val result = handler.webImpl.getOtherQuery(
        recover.requestType,
        recover.responseType,
        recover.columns,
        param.getParam(Api.OtherQuery.Normal),
        param.processingSteps.asRequestSteps()
    )
    result.onFailure {
        handler.historyEventProcessor.onNext(
            ChannelEvent.Error(configuration.kClass, it)
        )
        return
    }
    val data = result.getOrThrow()
    // Saving to the local cache runs without cancellation.
    withContext(handler.ioDispatcher + NonCancellable) {
        val cacheExpiredCalendar = handler.getCacheExpiredTime(configuration)
        // Empty results skip both saves, yet the addition event below still goes out with the
        // empty list.
        if (data.isEmpty()) return@withContext
        val suffix =
            handler.getSuffix(configuration, param)
        with(handler) {
            // The strategy entry and the cached data share the same suffix, class and version, and
            // the data takes the strategy's expiry in milliseconds.
            cacheExpiredCalendar.saveToLocalStrategy(
                suffix,
                configuration.kClass,
                configuration.version
            )
            data.saveToAdditionCache(
                suffix,
                configuration.kClass,
                cacheExpiredCalendar.timeInMillis,
                configuration.version
            )
        }
    }

    handler.historyEventProcessor.onNext(
        ChannelEvent.Message.History.Addition(
            configuration.kClass,
            param,
            data
        )
    )
}
