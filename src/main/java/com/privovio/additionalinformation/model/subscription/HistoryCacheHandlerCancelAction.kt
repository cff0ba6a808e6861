/*
 * Action run when a history event flow is cancelled: through the handler's delayOnCancel for the
 * configuration's kClass, it later removes that class's disposable and drops this flow's entry
 * from the handler's event map.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref

/**
 * 移除 event map
 */
internal class HistoryCacheHandlerCancelAction(
    private val handler: HistoryCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional.History,
    private val params: Array<IHistoryParam>,
    private val flowKey: EventFlowKey
) : Action {
    override fun run() {
        handler.delayOnCancel(configuration.kClass) {
            handler.removeDisposable(configuration.kClass)
            handler.handlerEventMap.remove(flowKey)
        }
    }
}
