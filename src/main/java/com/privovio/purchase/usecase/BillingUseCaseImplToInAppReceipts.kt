/*
 * Turns each Billing Library purchase into an in-app receipt, carrying its purchase token and its
 * sku as the product id.
 */
package com.privovio.purchase.usecase

import com.android.billingclient.api.Purchase
import com.privovio.backend2.billing.service.common.InAppGoogleReceipt

private fun List<Purchase>.toInAppReceipts(): List<InAppGoogleReceipt> {
    return map {
        InAppGoogleReceipt(
            purchaseToken = it.purchaseToken,
            productId = it.sku
        )
    }
}
