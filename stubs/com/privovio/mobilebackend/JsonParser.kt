// Stand-in for the maker's mobilebackend library: the app's JSON writer and reader.
package com.privovio.mobilebackend

interface JsonParser {
    fun toJson(any: Any): String

    fun <T> fromJson(json: String, type: Class<T>): T
}
