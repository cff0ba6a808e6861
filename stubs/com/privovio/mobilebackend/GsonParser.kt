// Stand-in for the maker's mobilebackend library: the JSON writer and reader over Gson.
package com.privovio.mobilebackend

import com.google.gson.Gson

class GsonParser(private val gson: Gson) : JsonParser {
    override fun toJson(any: Any): String = gson.toJson(any)

    override fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
