package com.privovio.additionalinformation.model.subscription

/**
 * 建立[SimpleCacheHandler.redirectionHandler]的初始值
 * */
internal object RedirectionHandlerFactory : () -> RedirectionHandler {
    /**
     * Each call returns a new RedirectionHandler.
     */
    override fun invoke(): RedirectionHandler = RedirectionHandler()
}
