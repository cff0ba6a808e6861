/*
 * Reports ChannelEvent.Message.Base as both the receive and the reference class in its Support.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 傳入物等於傳回物, 不做轉換
 */
class DoNothingReferenceConverter : ReferenceConverter {
    override fun getSupport(): ReferenceConverter.Support {
        return ReferenceConverter.Support(
            receive = ChannelEvent.Message.Base::class,
            reference = ChannelEvent.Message.Base::class
        )
    }

    /**
     * The caller gets back the very instance it passed in, not a copy.
     */
    override fun convert(base: ChannelEvent.Message.Base): ChannelEvent.Message.Base {
        return base
    }
}
