/*
 * Supplies the fixed product id used in the official checkout URL.
 */
package com.privovio.chipk.screen.purchase

class InAppBillingCompanySetting : BaseInAppBillingCompanySetting {
    override fun getUpdateProductId(): String {
        return "3643"
    }
}
