/*
 * A Consumer run on subscription that returns at once when isFirstSet is true; otherwise it waits
 * until the handler's data flow has subscribers and then lets the handler decide whether to fetch
 * history.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscription

internal class HandlerEventSubscribeCheck(
    private val handler: MultipleCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional,
    private val params: Array<IHistoryParam>
) : Consumer<Subscription> {
    override fun accept(t: Subscription?) {
        //尚未完成首次設定時才處理
        if (isFirstSet.element) return
        handler.doAfterDataFlowHasSubscribers {
            //決定是否要取得歷史
            handler.checkOrFetchHistory(configuration, params)
        }
    }
}
