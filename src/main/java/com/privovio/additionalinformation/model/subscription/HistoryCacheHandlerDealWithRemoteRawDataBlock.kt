/*
 * Processes one page of remote history rows. Rows are converted into comparison/value pairs. Those
 * newer than the cached base are saved to the addition cache and published as an Addition event.
 * Then either the cache status is marked as exhausted or a local fetch covers the shortfall.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.Param
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.HistoryCacheStatus
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun HistoryCacheHandler.dealWithRemoteRawDataBody(
    configuration: SubscriptionConfiguration.Additional.History,
    param: Param,
    historyDataList: List<List<String>>,
    requireCount: Int
) {
    val suffix = getSuffix(configuration, param.target)
    val saveType = configuration.kClass.getSaveType(suffix)
    val originBase = cacheStatusMap[saveType]?.base

    // NonCancellable keeps conversion, filtering and the cache write running to completion even if
    // the caller is cancelled; all three lists are needed afterwards.
    val (originalList, saveOriginalList, saveOriginResultList) = withContext(ioDispatcher + NonCancellable) {
            val cacheExpiredTime = getCacheExpiredTime(configuration)
            val originalList = withContext(operatorDispatcher) { historyDataList.saveDataWithComparisonRaw(configuration) }
            // With no base every row is kept; otherwise only rows past it, e.g. base 100 keeps 120
            // but drops 100 and 90.
            val saveOriginalList = originalList.filter { originBase == null || originBase < it.second }
            val saveOriginResultList = saveOriginalList.map { Pair(it.first, configuration.parser.toOrigin(it.second)) }
            if (saveOriginalList.isNotEmpty()) {
                saveToAdditionCache(suffix = suffix,
                    kClass = configuration.kClass,
                    expiredTime = cacheExpiredTime.timeInMillis,
                    version = configuration.version,
                    valueWithComparison = saveOriginResultList)
            }
            return@withContext Triple(originalList, saveOriginalList, saveOriginResultList)
        }

    // On next filter result
    if (saveOriginalList.isNotEmpty()) {
        val eventMessage = ChannelEvent.Message.History.Addition(kClass = configuration.kClass,
            param = null,
            dataCollection = saveOriginResultList.map { it.second })
        historyEventProcessor.onNext(eventMessage)
    }

    // 代表不夠多了
    if (originalList.size < requireCount) {
        // Fewer rows than requested means the source ran out. The existing status keeps its base
        // with hasEnough set, or a new status is based on the last row.
        val historyCacheStatus = cacheStatusMap[saveType]?.copy(hasEnough = true)
            ?: HistoryCacheStatus(base = originalList.lastOrNull()?.second, hasEnough = true)
        cacheStatusMap[saveType] = historyCacheStatus
        return
    }

    // 表示本地資料不夠多，去取資料庫 or 遠端
    if (saveOriginalList.size < requireCount) {
        // Example: requireCount 10 with 10 rows returned, of which 4 are newer than the base,
        // gives retryCount 6.
        val retryCount = requireCount - saveOriginalList.size
        val lastBase = saveOriginalList.lastOrNull() ?: Pair(0L, originBase)
        // With no saved row and no base there is no start point, so nothing is fetched.
        val startTime = lastBase.second ?: return
        val operator = configuration.comparisonProvider.get(startTime)

        fetchFormLocal(configuration = configuration,
            param = param,
            lastBase = startTime,
            comparison = operator,
            count = retryCount)
    }
}
