package com.privovio.additionalinformation.model.vo

/**
 * Where the cached history of one save type ends ([base], its oldest row) and whether the server has
 * nothing older ([hasEnough]).
 */
data class HistoryCacheStatus(
    val base: ChannelEvent.Message.Base?,
    val hasEnough: Boolean
)
