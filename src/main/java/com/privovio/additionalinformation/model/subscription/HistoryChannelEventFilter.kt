/*
 * Lets a pair through only when its Boolean first element is true; the ChannelEvent itself is
 * never inspected.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Predicate
import kotlin.Pair

internal object HistoryChannelEventFilter : Predicate<Pair<Boolean, ChannelEvent>> {
    /**
     * 過濾資料flow, 只允許first為true的資料通過此filter
     * */
    override fun test(it: Pair<Boolean, ChannelEvent>): Boolean = it.first
}
