/*
 * Store plans are bought in-app; OfficialSite instead opens the web checkout.
 */
package com.privovio.chipk.screen.purchase

sealed class PurchaseType {

    sealed class Store : PurchaseType() {
        object OneMonth : Store()
        object HalfYear : Store()
        object OneYear : Store()
    }

    object OfficialSite : PurchaseType()
}
