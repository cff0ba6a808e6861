/*
 * Holds one logged event: its text, an optional value text, and its source type.
 */
package com.privovio.hoverlog

data class LogData(val eventString: String, val valueString: String = "", val type: EventType)
