/*
 * Supplies one product id string through getUpdateProductId.
 */
package com.privovio.chipk.screen.purchase

interface BaseInAppBillingCompanySetting {
    fun getUpdateProductId(): String
}
