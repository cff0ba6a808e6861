/*
 * Unwraps a flagged pair into its ChannelEvent alone, so later operators see plain events and the
 * flag is dropped.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Function
import kotlin.Pair

internal object HistoryChannelEventMapper : Function<Pair<Boolean, ChannelEvent>, ChannelEvent> {
    /**
     * 將 `Pair<Boolean, ChannelEvent>` 轉換為 `ChannelEvent`
     * */
    override fun apply(it: Pair<Boolean, ChannelEvent>): ChannelEvent = it.second
}
