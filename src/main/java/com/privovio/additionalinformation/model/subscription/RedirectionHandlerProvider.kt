/*
 * Supplies a newly constructed RedirectionHandler each time it is invoked.
 */
package com.privovio.additionalinformation.model.subscription

import kotlin.jvm.functions.Function0

internal object RedirectionHandlerProvider : Function0<RedirectionHandler> {
    override fun invoke(): RedirectionHandler = RedirectionHandler()
}
