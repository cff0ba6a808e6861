/*
 * Raised when a requested session cannot be found.
 */
package com.privovio.domain_user_behavior.exception

class SessionNotFoundException(override val message: String = "Session not found.") : Exception()
