/*
 * A Consumer run on subscription: it cancels any pending delayed cancel for kClass, then, once
 * channelEventProcessor has subscribers, resets the flowKey flag and lets the handler decide
 * whether history must be fetched.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Consumer
import io.reactivex.processors.FlowableProcessor
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscription

internal class HandlerEventSubscribe<T>(
    private val handler: MultipleCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional,
    private val params: Array<IHistoryParam>,
    private val flowKey: EventFlowKey
) : Consumer<Subscription> {
    override fun accept(t: Subscription?) {
        //取消等待計時
        handler.removeAndCancelDelayJob(configuration.kClass)
        //新增事件
        handler.doAfterHasSubscribers(
            *arrayOf<FlowableProcessor<*>>(handler.channelEventProcessor)
        ) {
            //設定相關資料
            handler.flowEventMap[flowKey] = Ref.BooleanRef()
            //決定是否要取得歷史
            handler.checkOrFetchHistory(configuration, params)
        }
    }
}
