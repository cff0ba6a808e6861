/*
 * Maps one row of text columns to a typed message and back.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * Converts one row of column values into its message and back.
 */
interface IDataParser {
    fun parse(rawData: List<String>): ChannelEvent.Message.Base

    /**
     * The inverse of parse.
     */
    fun toOrigin(model: ChannelEvent.Message.Base): List<String>
}
