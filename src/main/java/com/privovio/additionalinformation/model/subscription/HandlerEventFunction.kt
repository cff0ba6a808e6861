/*
 * Narrows output message events to the items whose target, found by the configuration's target
 * finder, equals some target in distinctTargets; every other kind of event passes through
 * unchanged, paired with true.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent

import io.reactivex.functions.Function

/**
 * Keeps only the output items whose target is in [distinctTargets].
 * The first value is false when every item was filtered out.
 */
internal class HandlerEventFunction(
    private val configuration: SubscriptionConfiguration.Additional.History,
    private val distinctTargets: List<IHistoryParam>
) : Function<ChannelEvent, Pair<Boolean, ChannelEvent>> {

    override fun apply(event: ChannelEvent): Pair<Boolean, ChannelEvent> = if (event is ChannelEvent.Message.Output) {
        var anyFilteredOut = false
        val results = event.collection.mapNotNull {
            val target = configuration.targetFinder.getTarget(it)
            val belongTo = distinctTargets.any { par -> par.target == target }
            if (belongTo) it else {
                anyFilteredOut = true
                null
            }
        }

        // Example: items a, b, c where only b matches give true and a copy holding [b]; an empty
        // collection never sets the flag, so the original event returns with true.
        if (anyFilteredOut) {
            if (results.isNotEmpty()) true to event.copy(collection = results) else false to event
        } else true to event
    } else true to event
}
