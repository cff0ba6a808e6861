/*
 * Maps channel events so that an Output message keeps only the items whose target, found by
 * targetFinder, equals the target of some parameter in distinctParams; every other event passes
 * through unchanged.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Function

internal class HandlerEventFilter(
    private val configuration: SubscriptionConfiguration.Additional,
    private val distinctParams: List<IHistoryParam>
) : Function<ChannelEvent, ChannelEvent> {
    override fun apply(t: ChannelEvent): ChannelEvent {
        var send = false
        return if (t is ChannelEvent.Message.Output) {
            val list = t.collection.mapNotNull {
                val target = configuration.targetFinder.getTarget(it)
                val contain =
                    distinctParams.any { param -> param.target == target }
                when (contain) {
                    true -> it
                    else -> {
                        send = true
                        null
                    }
                }
            }
            // A copy is made only when at least one item was dropped, so an Output whose items all
            // match comes back as the same instance t.
            when (send) {
                true -> t.copy(collection = list)
                else -> t
            }
        } else {
            t
        }
    }
}
