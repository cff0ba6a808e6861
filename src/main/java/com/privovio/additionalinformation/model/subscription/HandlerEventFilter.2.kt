/*
 * Keeps a flag-event pair only when its Boolean is true, such as the flag HandlerEventMapper sets;
 * stateless singleton.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Predicate

internal object HandlerEventFilter : Predicate<Pair<Boolean, ChannelEvent>> {
    override fun test(pair: Pair<Boolean, ChannelEvent>): Boolean {
        return pair.first
    }
}
