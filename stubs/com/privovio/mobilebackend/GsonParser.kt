// Stand-in for the maker's mobilebackend library: the JSON writer over Gson.
package com.privovio.mobilebackend

import com.google.gson.Gson

class GsonParser(private val gson: Gson) : JsonParser {
    override fun toJson(any: Any): String = gson.toJson(any)
}
