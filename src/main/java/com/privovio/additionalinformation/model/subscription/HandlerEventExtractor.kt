/*
 * Returns the event half of a flag-event pair and discards the Boolean; as a singleton object it
 * holds no state.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Function

internal object HandlerEventExtractor : Function<Pair<Boolean, ChannelEvent>, ChannelEvent> {
    override fun apply(pair: Pair<Boolean, ChannelEvent>): ChannelEvent {
        return pair.second
    }
}
