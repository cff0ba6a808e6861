/*
 * Fetches every column of a Recover.All configuration through webImpl. On failure it reports an
 * Error event; on success it may write the result to the local cache and then emits a
 * History.Addition event. Caching runs on ioDispatcher under NonCancellable, so the write still
 * completes if the caller is cancelled. The expiry time is computed on operatorDispatcher before
 * anything is saved.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.ext.asRequestSteps
import com.privovio.additionalinformation.model.local.CacheStrategy
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.Recover
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.util.CalendarUtil

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * 針對 [Recover.All]寫入
 */
internal suspend fun SimpleCacheHandler.fetchAdditionAll(
    configuration: SubscriptionConfiguration.Additional,
    param: IHistoryParam?
) {
    val isNeedToCache = configuration.cacheStrategy !is CacheStrategy.Non
    // Any other recover mode makes this a no-op, and no event is sent.
    val recover = configuration.recover as? Recover.All ?: return
    val steps = param?.processingSteps?.asRequestSteps().orEmpty()

    webImpl.getAll(
        dataType = configuration.dataType,
        channels = recover.columns,
        processSteps = steps
    ).onFailure {
        historyEventProcessor.onNext(ChannelEvent.Error(configuration.kClass, it))
        // This is a non-local return from the whole function, so onSuccess and the history event
        // are skipped.
        return
    }.onSuccess {
        val processingSteps = param?.processingSteps.orEmpty()

        // 是否需要cache
        withContext(ioDispatcher + NonCancellable) {
            val saveAt = withContext(operatorDispatcher) {
                cacheTimeCalculator.getExpiredTime(
                    today = CalendarUtil.getTaiwanTime(),
                    cacheStrategy = configuration.cacheStrategy
                )
            }

            // 沒有資料或不需要快取則不繼續
            if(it.isEmpty() || !isNeedToCache){
                // This only leaves the context block, so the Addition event below is still sent
                // even for an empty result or a non-caching strategy.
                return@withContext
            }

            // 寫回不同種類的cache
            val suffixForCache = configuration.getSaveSuffix(
                processingSteps = processingSteps
            )

            // The local strategy record and the cached data share the same suffix and version.
            saveAt.saveToLocalStrategy(
                suffixForCache,
                type = configuration.kClass,
                version = configuration.version
            )

            it.saveToAdditionCache(
                suffix = suffixForCache,
                type = configuration.kClass,
                expiredTime = saveAt.timeInMillis,
                version = configuration.version
            )
        }

        // 送出歷史資料事件
        val addition = ChannelEvent.Message.History.Addition(configuration.kClass, param, it)
        // Sent only after the caching block finishes, carrying the original param and the fetched
        // data.
        historyEventProcessor.onNext(addition)
    }
}
