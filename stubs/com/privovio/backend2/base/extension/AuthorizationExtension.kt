// Stand-in for the maker's backend2 library: the Authorization header value for an access token.
package com.privovio.backend2.base.extension

fun String.createAuthorizationBearer(): String = "Bearer $this"
