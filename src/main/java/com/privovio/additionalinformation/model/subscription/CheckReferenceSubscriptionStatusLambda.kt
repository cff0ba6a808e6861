/*
 * A no-argument callback that, for a known status not yet sent, prepares the handler's data
 * manager and fetches history with that status's param.
 */
package com.privovio.additionalinformation.model.subscription

private class CheckReferenceSubscriptionStatusLambda(
    private val sendStatus: NoFilterSendStatus?,
    private val key: NoFilterKey,
    private val handler: SimpleCacheHandler,
    private val configuration: SubscriptionConfiguration
) : () -> Unit {
    override fun invoke() {
        process()
    }

    /**
     * 尚未送出時撈取歷史資料，並標記為已送出
     */
    private fun process() {
        if (sendStatus != null && !sendStatus.hasSend) {
            handler.checkOrCreateDataManager(configuration)
            handler.fetchHistory(configuration, sendStatus.param)
            // Replaces the map entry with a copy whose hasSend is true, leaving the held status
            // object unchanged.
            handler.additionSendStatusMap[key] = sendStatus.copy(hasSend = true)
        }
    }
}
