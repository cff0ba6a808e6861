/*
 * Requests are written with toJson and frames are read with fromJson, both through this interface.
 */
package com.privovio.additionalinformation.model.json

/**
 * Turns the library's requests and the socket's frames into JSON text and back.
 */
interface JsonParser {
    /**
     * Serializes the request maps built by Action.
     */
    fun toJson(any: Any): String

    fun <T> fromJson(json: String, type: Class<T>): T
}
