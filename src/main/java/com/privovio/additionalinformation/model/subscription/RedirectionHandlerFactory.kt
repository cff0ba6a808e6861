package com.privovio.additionalinformation.model.subscription

/**
 * Invoke function that generates [RedirectionHandler] instance.
 * 建立[SimpleCacheHandler.redirectionHandler]的初始值
 * */
internal object RedirectionHandlerFactory : () -> RedirectionHandler {

    /**
     * Generates a [RedirectionHandler] instance
     * Each call returns a new RedirectionHandler.
     */
    override fun invoke(): RedirectionHandler = RedirectionHandler()
}
