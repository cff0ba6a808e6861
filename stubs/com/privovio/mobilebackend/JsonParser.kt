// Stand-in for the maker's mobilebackend library: the app's JSON writer.
package com.privovio.mobilebackend

interface JsonParser {
    fun toJson(any: Any): String
}
