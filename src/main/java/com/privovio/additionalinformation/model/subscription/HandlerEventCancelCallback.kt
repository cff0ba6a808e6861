package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.ProcessingStep
import kotlin.reflect.KClass

/**
 * 當訂閱取消並延遲後, 觸發此callback 將資源釋放
 * @param handler 快取處理器
 * @param kClass type的 [KClass]
 * @param suffix type的token
 * @param processingSteps 處理步驟
 * @param flowKey 每個訂閱都有一個[EventFlowKey]
 */
internal class HandlerEventCancelCallback(
    private val handler: SimpleCacheHandler,
    private val kClass: KClass<*>,
    private val suffix: String,
    private val processingSteps: List<ProcessingStep>,
    private val flowKey: EventFlowKey
) : () -> Unit {
    /**
     * Invoked after the cancel delay elapses; releases the disposable, the polling entry and the
     * event entry for this one subscription.
     */
    override fun invoke() {
        //移除dispose 退訂訂閱
        handler.removeDisposable(kClass = kClass, suffix = suffix)

        //移除polling資料
        val pollingKey = PollingKey(kClass = kClass, processingSteps = processingSteps)
        // The key is rebuilt from kClass and processingSteps, so it must match how the polling job
        // was stored or nothing is removed.
        handler.pollingJobMap.remove(pollingKey)

        //移除處理事件
        handler.handlerEventMap.remove(flowKey)
    }

}
