/*
 * Predicate for one history subscription: each test builds an Addition redirect parameter from the
 * configuration and keeps the event only when the handler's redirection handler reports that the
 * event belongs to it.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Predicate
import kotlin.jvm.internal.Ref

/**
 * Check distribute flow
 */
internal class HistoryCacheHandlerEventPredicate(
    private val handler: HistoryCacheHandler,
    private val isFirstSet: Ref.BooleanRef,
    private val configuration: SubscriptionConfiguration.Additional.History,
    private val params: Array<IHistoryParam>,
    private val flowKey: EventFlowKey
) : Predicate<ChannelEvent> {
    override fun test(t: ChannelEvent): Boolean {
        val param = RedirectParam.Addition(configuration)
        return handler.redirectionHandler.belongsTo(t, param)
    }
}
