package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscription

/**
 * When the first set is not done yet, run checkOrFetchHistory after the data flow has subscribers
 */
internal class HistoryCacheHandlerFlowConsumer(
    private val handler: HistoryCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional.History,
    private val params: Array<IHistoryParam>
) : Consumer<Subscription> {
    override fun accept(t: Subscription?) {
        // Once the first set is done, history was already checked, so resubscribing does not
        // trigger another fetch.
        if (!isFirstSet.element) {
            // Deferred until the data flow has subscribers so fetched history has somewhere to go.
            handler.doAfterDataFlowHasSubscribers {
                handler.checkOrFetchHistory(configuration, params)
            }
        }
    }
}
