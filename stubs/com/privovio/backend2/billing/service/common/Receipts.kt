// Stand-in for the maker's backend2 billing library: Google receipts sent for verification and the member's authorization.
package com.privovio.backend2.billing.service.common

data class InAppGoogleReceipt(
    val packageName: String = "",
    val productId: String,
    val purchaseToken: String,
    val signature: String = "",
    val originalJson: String = ""
)

data class SubGoogleReceipt(
    val packageName: String = "",
    val productId: String,
    val purchaseToken: String,
    val signature: String = "",
    val originalJson: String = ""
)

/** The products the member is authorized for; none means unpaid. */
data class Authorization(val products: List<String>)
