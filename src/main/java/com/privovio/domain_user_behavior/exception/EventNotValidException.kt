/*
 * Raised when an event is rejected as not valid.
 */
package com.privovio.domain_user_behavior.exception

class EventNotValidException(override val message: String = "Event not valid.") : Exception()
