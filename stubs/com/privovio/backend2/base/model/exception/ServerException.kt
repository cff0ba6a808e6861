// Stand-in for the maker's backend2 library: an error answer from a backend service, with its code.
package com.privovio.backend2.base.model.exception

open class ServerException(val code: Int, message: String) : Exception(message)
