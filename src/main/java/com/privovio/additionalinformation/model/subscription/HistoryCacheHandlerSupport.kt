/*
 * Helpers for the history cache handler: loading the first page for a param, paging every update
 * param, and parsing fetched rows with their order value. The first page uses the latest local row
 * once the handler has looked it up. With no such row it asks the server, otherwise it reads
 * locally from just above that row.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.Recover
import com.privovio.additionalinformation.model.remote.UpdateParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.HistoryCacheStatus

/**
 * The first page of history for [param]: from the local cache when it holds rows that have not
 * expired (the server is asked only for what the cache lacks), otherwise from the server.
 */
internal suspend fun fetchHistoryForEach(
    status: HistoryCacheStatus?,
    param: IHistoryParam,
    cacheHandler: HistoryCacheHandler,
    configuration: SubscriptionConfiguration.Additional.History,
    recover: Recover.History
) = with(cacheHandler) {
    // Without a given status, the latest local row is fetched first; the next line then looks it
    // up in cacheStatusMap.
    if (status == null) fetchLocalLatestBase(configuration, param.target)
    // The save type comes from the class and a suffix built from the target, so each target keeps
    // its own cached status.
    val latest = (status ?: cacheStatusMap[configuration.kClass.getSaveType(getSuffix(configuration, param.target))])?.base
    if (latest == null) {
        // No cached row, so the server is asked for the newest initCount rows.
        fetchHistoryRemoteOtherQuery(configuration, param, Api.OtherQuery.History(lastBase = null, count = recover.initCount))
    } else {
        // The bound is one above the latest row's order value; for a latest value of 1000 it is
        // 1001, so a read of the rows below that bound includes the latest row.
        fetchFormLocal(configuration, param, latest, configuration.comparisonProvider.get(latest) + 1, recover.initCount)
    }
}

/**
 * The next page of history after each param's last row.
 */
internal suspend fun updateChannelForEach(
    params: Array<UpdateParam>,
    configuration: SubscriptionConfiguration.Additional.History,
    recover: Recover.History,
    cacheHandler: HistoryCacheHandler
) = params.forEach { cacheHandler.fetchLocalOrRemoteForUpdate(configuration, it, recover) }

/**
 * Each row parsed, with its order.
 */
internal fun List<List<String>>.saveDataWithComparisonRaw(
    configuration: SubscriptionConfiguration.Additional.History
): List<Pair<Long, ChannelEvent.Message.Base>> = map { row ->
    val base = configuration.parser.parse(row)
    // Each row is paired with its order value; the rows keep the order they were given and are not
    // sorted here.
    configuration.comparisonProvider.get(base) to base
}
