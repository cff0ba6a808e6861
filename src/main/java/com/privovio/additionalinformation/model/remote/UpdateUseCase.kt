/*
 * Both update cases expose nextCount through the sealed parent, which declares it as an open
 * constructor property.
 */
package com.privovio.additionalinformation.model.remote

import com.privovio.additionalinformation.model.vo.ChannelEvent

sealed class UpdateUseCase(open val nextCount: Int) {
    data class HistoryFromHead(override val nextCount: Int) : UpdateUseCase(nextCount = nextCount)
    /**
     * HistoryFromMiddle also holds the message base it starts from.
     */
    data class HistoryFromMiddle(val startBase: ChannelEvent.Message.Base, override val nextCount: Int) : UpdateUseCase(nextCount = nextCount)
}
