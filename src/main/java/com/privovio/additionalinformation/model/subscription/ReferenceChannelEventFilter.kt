/*
 * Keeps only reference message pairs whose Boolean is true, the flag ReferenceChannelEventMapper
 * takes from the latest-data check.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Predicate

internal object ReferenceChannelEventFilter : Predicate<Pair<Boolean, ChannelEvent.Message>> {
    override fun test(pair: Pair<Boolean, ChannelEvent.Message>): Boolean {
        return pair.first
    }
}
