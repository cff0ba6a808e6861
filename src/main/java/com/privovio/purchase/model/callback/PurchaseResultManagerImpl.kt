/*
 * Keeps one CompletableDeferred per purchase request code and completes it when the purchase page
 * reports back, so a coroutine awaiting the registered deferred resumes with the billing result
 * and purchases.
 */
package com.privovio.purchase.model.callback

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CompletableDeferred

/**
 * Handle purchase result of purchase [Activity]
 */
internal class PurchaseResultManagerImpl: PurchaseResultManager {
    //All purchase flow callback. key is request code.
    private val callbacks: HashMap<Int, CompletableDeferred<Purchase.PurchasesResult>> = HashMap()

    override fun registerCallback(requestCode: Int): CompletableDeferred<Purchase.PurchasesResult> {
        val callbackDeferred = CompletableDeferred<Purchase.PurchasesResult>()
        // Registering the same code again replaces the stored deferred, so this manager never
        // completes the earlier one.
        callbacks[requestCode] = callbackDeferred
        return callbackDeferred
    }

    override fun unregisterCallback(requestCode: Int) {
        callbacks.remove(requestCode)
    }

    override fun onPurchaseUpdate(
        requestCode: Int,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        val result = Purchase.PurchasesResult(billingResult, purchases)
        // Codes with no registered deferred are ignored, and complete has no effect once the
        // deferred already holds a result.
        callbacks[requestCode]?.complete(result)
    }
}
