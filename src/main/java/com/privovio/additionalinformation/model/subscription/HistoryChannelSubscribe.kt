/*
 * A Consumer run on subscription to the history channel: it logs the data type, then, once the
 * data flow has subscribers, stores a fresh false flag under flowKey and always calls
 * fetchHistory, with no check first.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscription

internal class HistoryChannelSubscribe<T>(
    private val handler: MultipleCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional,
    private val params: Array<IHistoryParam>,
    private val flowKey: EventFlowKey
) : Consumer<Subscription> {
    override fun accept(t: Subscription?) {
        handler.logOnSubscribe(configuration.dataType)
        handler.doAfterDataFlowHasSubscribers {
            handler.flowEventMap[flowKey] = Ref.BooleanRef()
            //取得歷史
            handler.fetchHistory(configuration, params)
        }
    }
}
