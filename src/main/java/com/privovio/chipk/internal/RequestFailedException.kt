package com.privovio.chipk.internal

/**
 * A request that was answered without the data it asked for.
 */
class RequestFailedException(message: String) : Exception(message)
