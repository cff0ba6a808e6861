/*
 * Outcomes observed from the billing view model; the activity shows each as a toast except
 * ForSale.
 */
package com.privovio.chipk.screen.purchase

sealed class PurchaseEvent {

    class NotForSale : PurchaseEvent()
    class PurchaseSuccess : PurchaseEvent()
    data class PurchaseFailed(val message: String) : PurchaseEvent()
    class RecoverSuccess : PurchaseEvent()
    data class RecoverFailed(val message: String) : PurchaseEvent()
    class ForSale : PurchaseEvent()
}
