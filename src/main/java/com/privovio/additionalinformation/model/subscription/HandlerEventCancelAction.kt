/*
 * Runs when a handler event stream is cancelled. It asks the handler to defer teardown for the
 * configured class. When the handler fires that deferred block, it drops the class's disposable
 * and this flow's entry from the handler's event map.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref

internal class HandlerEventCancelAction<ChannelEvent, Param : IHistoryParam>(
    private val handler: OtherQueryCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional,
    private val params: Array<out Param>,
    private val flowKey: EventFlowKey
) : Action {

    override fun run() {
        // The subscribe consumer calls removeAndCancelDelayJob for the same class, so a new
        // subscriber arriving before the block runs can keep both entries in place.
        handler.delayOnCancel(configuration.kClass) {
            handler.removeDisposable(configuration.kClass)
            handler.handlerEventMap.remove(flowKey)
        }
    }
}
