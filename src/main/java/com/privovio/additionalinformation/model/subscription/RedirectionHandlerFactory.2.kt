/*
 * Singleton usable as a () -> RedirectionHandler; every call returns a new instance.
 */
package com.privovio.additionalinformation.model.subscription

/**
 * 建立 [RedirectionHandler] 的初始化方法
 */
internal object RedirectionHandlerFactory : () -> RedirectionHandler {
    override fun invoke(): RedirectionHandler {
        return RedirectionHandler()
    }
}
