// Stand-in for the maker's mobilebackend library: holds the HTTP client and JSON parser the app hands it at start.
package com.privovio.mobilebackend

import okhttp3.OkHttpClient

object GlobalInstance {
    lateinit var okHttpClient: OkHttpClient
        private set
    lateinit var jsonParser: JsonParser
        private set

    fun init(okHttpClient: OkHttpClient, jsonParser: JsonParser) {
        this.okHttpClient = okHttpClient
        this.jsonParser = jsonParser
    }
}
