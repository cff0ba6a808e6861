/*
 * Tags each channel event with whether it may pass. Output messages are tagged true only when
 * their param matches a requested param, and every other event kind is always tagged true.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Function

internal class HandlerEventMapper<Param : IHistoryParam>(
    private val params: Array<out Param>
) : Function<ChannelEvent, Pair<Boolean, ChannelEvent>> {
    override fun apply(event: ChannelEvent): Pair<Boolean, ChannelEvent> {
        // Output events pass only when their param is one of the requested params
        return if (event is ChannelEvent.Message.Output) {
            // find compares with equals, so an empty params array tags every Output event false.
            val result = params.find {
                it == event.param
            }
            (result != null) to event
        } else {
            true to event
        }
    }
}
