/*
 * Runs when a subscription is cancelled. Rather than freeing resources at once, it passes the
 * handler's delayOnCancel a HandlerEventCancelCallback built from the same kClass, suffix,
 * processing steps and flow key, so the later cleanup targets exactly this subscription.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.ProcessingStep
import io.reactivex.functions.Action
import kotlin.reflect.KClass

/**
 * 當取消訂閱時, 觸發此callback, 延遲後將資源釋放
 * @param handler  快取處理器
 * @param configuration 附加訂閱提供的參數
 * @param kClass type的 [KClass]
 * @param param type的參數
 * @param flowKey 每個訂閱都有一個[EventFlowKey]
 */
internal class HandlerEventDelayAction(
    private val handler: SimpleCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional,
    private val processingSteps: List<ProcessingStep>,
    private val kClass: KClass<*>,
    private val suffix: String,
    private val param: IHistoryParam?,
    private val flowKey: EventFlowKey
) : Action {
    override fun run() {
        // The callback is handed over here, not invoked; when it runs is up to delayOnCancel.
        handler.delayOnCancel(
            kClass = kClass,
            suffix = suffix,
            onUnSubscribeFromUser = HandlerEventCancelCallback(
                handler = handler,
                kClass = kClass,
                suffix = suffix,
                processingSteps = processingSteps,
                flowKey = flowKey
            )
        )
    }

}
