package com.privovio.purchase.model.callback

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Triggered when call [com.privovio.purchase.controller.BillingController.purchaseItem] and receive onActivityResult.
 */
interface PurchaseResultDelegate {
    /**
     * Notify that purchase page was dismissed.
     *
     * You can check result by param [billingResult] and [purchases]
     *
     * refer to [com.android.billingclient.api.PurchasesUpdatedListener.onPurchasesUpdated]
     *
     * @param requestCode The code that the [Purchase] page was sent from.
     */
    fun onPurchaseUpdate(
        requestCode: Int,
        billingResult: BillingResult,
        purchases: List<Purchase>
    )
}
