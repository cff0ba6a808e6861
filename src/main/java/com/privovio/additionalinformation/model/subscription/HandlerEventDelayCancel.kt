/*
 * An RxJava Action that, when run, asks the handler to run a block after a delay keyed by kClass;
 * that block disposes the kClass work and removes the flowKey entry from handlerEventMap.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref

internal class HandlerEventDelayCancel(
    private val handler: MultipleCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional,
    private val params: Array<IHistoryParam>,
    private val flowKey: EventFlowKey
) : Action {
    override fun run() {
        //等待一段時間，無人訂閱後取消
        handler.delayOnCancel(
            configuration.kClass
        ) {
            //清除資料
            handler.removeDisposable(configuration.kClass)
            //移除標示
            handler.handlerEventMap.remove(flowKey)
        }
    }
}
