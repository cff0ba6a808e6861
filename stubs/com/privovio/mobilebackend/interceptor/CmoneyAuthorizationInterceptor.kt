// Stand-in for the maker's mobilebackend library: the interceptor that signs each request with the member's token.
package com.privovio.mobilebackend.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/** Gives the token the requests carry; empty when nobody is signed in. */
interface AuthorizationRepository {
    fun getAuthorization(): String
}

class CmoneyAuthorizationInterceptor(private val authorizationRepository: AuthorizationRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = authorizationRepository.getAuthorization()
        val request = chain.request()
        if (token.isEmpty() || request.header("Authorization") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
