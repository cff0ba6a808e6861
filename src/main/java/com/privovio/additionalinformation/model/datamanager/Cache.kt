/*
 * The three shapes of what a data manager holds per key, matched exhaustively by its callers.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * What a data manager holds for a key: nothing, one latest message, or a list of them.
 */
sealed class Cache {
    /**
     * Nothing held yet for the key.
     */
    object None : Cache()

    data class Single(val base: ChannelEvent.Message.Base) : Cache()

    data class Multiple(val bases: List<ChannelEvent.Message.Base>) : Cache()
}
