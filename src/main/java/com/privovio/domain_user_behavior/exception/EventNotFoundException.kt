/*
 * Raised when a requested event cannot be found.
 */
package com.privovio.domain_user_behavior.exception

class EventNotFoundException(override val message: String = "Event not found.") : Exception()
