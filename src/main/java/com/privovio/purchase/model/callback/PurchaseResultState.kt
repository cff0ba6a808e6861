package com.privovio.purchase.model.callback

/**
 * The state of purchase result callback.
 */
sealed class PurchaseResultState {
    /**
     * Recovery, Purchase and Idle carry no data, so each exists as a single shared instance.
     */
    object Recovery : PurchaseResultState()
    object Purchase : PurchaseResultState()
    object Idle : PurchaseResultState()
}
