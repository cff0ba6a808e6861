/*
 * Drops the Boolean flag of a flag-and-message pair and returns only the message, for use as an
 * RxJava mapping function.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.vo.ChannelEvent

import io.reactivex.functions.Function

import kotlin.Pair

internal object ReferenceMessageSelector : Function<Pair<Boolean, ChannelEvent.Message>, ChannelEvent.Message> {
    override fun apply(pair: Pair<Boolean, ChannelEvent.Message>): ChannelEvent.Message {
        return pair.second
    }
}
