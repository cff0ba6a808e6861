/*
 * Turns a Play Billing result into either a success branch or a typed PurchaseException.Google.
 * fold picks the branch by response code and, on failure, passes the caller the exception built by
 * asException.
 */
package com.privovio.purchase.extension

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.privovio.purchase.model.exception.PurchaseException

/**
 * Returns whatever the chosen callback returns, so a caller can map a result to any type R without
 * checking codes itself.
 */
internal fun <R> BillingResult.fold(
    onSuccess: () -> R,
    onFailure: (exception: PurchaseException.Google) -> R
): R {
    // Only OK counts as success; every other code goes to onFailure, including codes that
    // asException does not list.
    return if (responseCode == BillingResponseCode.OK) {
        onSuccess()
    } else {
        onFailure(asException())
    }
}

internal fun BillingResult.asException(): PurchaseException.Google {
    // Each listed code maps to its own exception object. ERROR keeps the client's debugMessage,
    // and any other code becomes Error with the fixed text "Unknown Error".
    val exception = when (responseCode) {
        BillingResponseCode.ITEM_UNAVAILABLE -> {
            PurchaseException.Google.ItemUnavailable
        }
        BillingResponseCode.SERVICE_DISCONNECTED -> {
            PurchaseException.Google.ServiceDisconnected
        }
        BillingResponseCode.USER_CANCELED -> {
            PurchaseException.Google.UserCancel
        }
        BillingResponseCode.SERVICE_UNAVAILABLE -> {
            PurchaseException.Google.ServiceUnavailable
        }
        BillingResponseCode.SERVICE_TIMEOUT -> {
            PurchaseException.Google.ServiceTimeout
        }
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
            PurchaseException.Google.FeatureNotSupported
        }
        BillingResponseCode.ITEM_ALREADY_OWNED -> {
            PurchaseException.Google.ItemAlreadyOwned
        }
        BillingResponseCode.BILLING_UNAVAILABLE -> {
            PurchaseException.Google.BillingUnavailable
        }
        BillingResponseCode.ITEM_NOT_OWNED -> {
            PurchaseException.Google.ItemAlreadyNotOwned
        }
        BillingResponseCode.DEVELOPER_ERROR -> {
            PurchaseException.Google.DeveloperError
        }
        BillingResponseCode.ERROR -> {
            PurchaseException.Google.Error(debugMessage)
        }
        else -> PurchaseException.Google.Error("Unknown Error")
    }
    return exception
}
