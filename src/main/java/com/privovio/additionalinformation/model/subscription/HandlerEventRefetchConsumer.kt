/*
 * On each subscription, if the shared isFirstSet box is still false, this asks the handler to
 * check or fetch history for the params once its data flow has subscribers. Because the box is
 * read when each subscription happens, a later change to it is seen here.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscription

internal class HandlerEventRefetchConsumer<ChannelEvent, Param : IHistoryParam>(
    private val handler: OtherQueryCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional,
    private val params: Array<out Param>
) : Consumer<Subscription> {
    override fun accept(subscription: Subscription) {
        if (!isFirstSet.element) {
            handler.doAfterDataFlowHasSubscribers {
                handler.checkOrFetchHistory(configuration, params)
            }
        }
    }
}
