package com.privovio.additionalinformation.model.subscription

/**
 * Invoke function that generates [RedirectionHandler] instance.
 */
internal object RedirectionHandlerFactory : () -> RedirectionHandler {

    /**
     * Generates a [RedirectionHandler] instance
     */
    override fun invoke(): RedirectionHandler = RedirectionHandler()
}
