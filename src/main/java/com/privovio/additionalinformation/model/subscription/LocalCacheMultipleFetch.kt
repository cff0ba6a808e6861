/*
 * Reads cached addition records for one parameter from the local DAO and sends them as a
 * History.Addition event on the history event processor. The save type is built from kClass and a
 * suffix derived from this param; the query also takes nowTime in milliseconds and the
 * configuration's version.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import java.util.Calendar
import kotlinx.coroutines.withContext

internal class LocalCacheMultipleFetch(
    private val handler: MultipleCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional,
    private val param: IHistoryParam,
    private val nowTime: Calendar
) {
    /**
     * 從SQlite拿歷史資料
     */
    suspend operator fun invoke() {
        val suffix = handler.getSuffix(configuration, param)
        val data = handler.additionDao.getAll(
            with(handler) { configuration.kClass.getSaveType(suffix) },
            nowTime.timeInMillis,
            configuration.version
        )
        val output = withContext(handler.operatorDispatcher) {
            configuration.outputDataPair(data)
        }.map {
            it.first
        }
        //發送資料
        handler.historyEventProcessor.onNext(
            ChannelEvent.Message.History.Addition(
                configuration.kClass,
                param,
                output
            )
        )
    }
}
