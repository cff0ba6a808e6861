/*
 * Turns each Billing Library purchase into a subscription receipt, carrying its purchase token and
 * its sku as the product id.
 */
package com.privovio.purchase.usecase

import com.android.billingclient.api.Purchase
import com.privovio.backend2.billing.service.common.SubGoogleReceipt

private fun List<Purchase>.toSubReceipts(): List<SubGoogleReceipt> {
    return map {
        SubGoogleReceipt(
            purchaseToken = it.purchaseToken,
            productId = it.sku
        )
    }
}
