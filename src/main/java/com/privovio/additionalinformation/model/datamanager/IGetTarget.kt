/*
 * Maps a message to the target string it concerns, the same kind of value as Param.target.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * Names the target (for example the stock) a message belongs to.
 */
interface IGetTarget {
    fun getTarget(base: ChannelEvent.Message.Base): String
}
