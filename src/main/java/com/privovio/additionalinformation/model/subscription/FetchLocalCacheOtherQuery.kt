/*
 * Emits a history addition event built from locally cached rows rather than from a network
 * request. Rows are read for this class, suffix, current time and version, then parsed. They are
 * kept only when their target equals the request's target, ordered by parsed message, and emitted
 * as their raw stored values.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.fetchLocalCacheOtherQuery(
    handler: OtherQueryCacheHandler,
    configuration: SubscriptionConfiguration.Additional,
    param: IHistoryParam,
    nowTime: Calendar
) {
    val suffix = handler.getSuffix(configuration, param)
    val list = handler.additionDao.getAll(
        with(handler) { configuration.kClass.getSaveType(suffix) },
        nowTime.timeInMillis,
        configuration.version
    )
    val data = withContext(handler.operatorDispatcher) {
        val parser = configuration.parser
        val targetFinder = configuration.targetFinder
        list.mapNotNull {
            val message = parser.parse(it.value)
            val target = targetFinder.getTarget(message)
            if (param.target == target) {
                // Each row's value is paired with its parsed message, so sorting can use the
                // message while the event still carries the original value.
                it.value to message
            } else {
                null
            }
        }
            .sortedBy {
                it.second
            }
    }
    handler.historyEventProcessor.onNext(
        ChannelEvent.Message.History.Addition(
            configuration.kClass,
            param,
            data.map {
                it.first
            }
        )
    )
}
