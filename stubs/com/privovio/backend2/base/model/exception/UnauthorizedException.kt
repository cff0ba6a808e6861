// Stand-in for the maker's backend2 library: a backend call made without a valid member token.
package com.privovio.backend2.base.model.exception

class UnauthorizedException(message: String = "Unauthorized") : Exception(message)
