/*
 * Fetches one batch of addition records from the web layer for a single history parameter and
 * reports the result on the handler's history event processor. A failure becomes a
 * ChannelEvent.Error tagged with kClass. A success is first folded into the configuration and only
 * then sent as a History.Addition event with the same list.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.ext.asRequestSteps
import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.Recover
import com.privovio.additionalinformation.model.vo.ChannelEvent
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class AdditionMultipleFetch(
    private val handler: MultipleCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional,
    private val param: IHistoryParam
) {
    /**
     * 從網路取得資料
     */
    suspend operator fun invoke() {
        // Only a Recover.Multiple strategy supplies the columns and key path that the request
        // needs; any other strategy, or null, returns without a request or event.
        val multi = configuration.recover as? Recover.Multiple ?: return
        handler.webImpl.getMultiple(
            dataType = configuration.dataType,
            columns = multi.columns,
            keyNamePath = multi.keyNamePath,
            param = param.getParam(Api.Multiple),
            steps = param.processingSteps.asRequestSteps()
        ).onFailure {
            handler.historyEventProcessor.onNext(
                ChannelEvent.Error(
                    kClass = configuration.kClass,
                    exception = it
                )
            )
        }.onSuccess { list ->
            withContext(handler.ioDispatcher + NonCancellable) {
                configuration.additionFold(list, null)
            }
            //訊息處理後，直接發送
            handler.historyEventProcessor.onNext(
                ChannelEvent.Message.History.Addition(
                    configuration.kClass,
                    param,
                    list
                )
            )
        }
    }
}
