// Stand-in for the maker's mobilebackend library: the errors of its HTTP and WebSocket calls.
package com.privovio.mobilebackend.chipk.variable.exceptions

sealed class HttpException(message: String) : Exception(message) {
    class ParameterException : HttpException("parameter")
    class AuthorizeException : HttpException("authorize")
}

sealed class WebSocketException(message: String) : Exception(message) {
    class ParameterException : WebSocketException("parameter")
    class AuthorizeException : WebSocketException("authorize")
    class TimeOutException : WebSocketException("time out")
}
