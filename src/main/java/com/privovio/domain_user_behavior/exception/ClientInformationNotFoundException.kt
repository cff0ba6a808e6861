/*
 * Raised when no stored client information can be found.
 */
package com.privovio.domain_user_behavior.exception

class ClientInformationNotFoundException(override val message: String = "ClientInformation not found.") :
    Exception()
