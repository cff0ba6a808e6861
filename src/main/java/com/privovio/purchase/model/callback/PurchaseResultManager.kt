package com.privovio.purchase.model.callback

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CompletableDeferred

/**
 * Routes purchase flow results to coroutine callers by request code.
 */
interface PurchaseResultManager : PurchaseResultDelegate {
    /**
     * Add [CompletableDeferred] callback to unify the life cycle.
     *
     * @param requestCode A request code of the purchase flow.
     */
    fun registerCallback(
        requestCode: Int
    ): CompletableDeferred<Purchase.PurchasesResult>
    /**
     * Release and remove [CompletableDeferred] from collection.
     *
     * @param requestCode A request code of the purchase flow.
     */
    fun unregisterCallback(requestCode: Int)
}
