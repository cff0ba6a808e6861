/*
 * Forwards a cancel signal to the handler's onCancel.
 */
package com.privovio.additionalinformation.model.subscription

import io.reactivex.functions.Action

internal class HistoryEventCancelAction(
    private val handler: SimpleCacheHandler,
) : Action {
    override fun run() = handler.onCancel()
}
