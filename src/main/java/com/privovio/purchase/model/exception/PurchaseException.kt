/*
 * Defines a closed set of purchase failures: each Google case carries a fixed integer code, while
 * the last three cases carry none.
 */
package com.privovio.purchase.model.exception

sealed class PurchaseException : Exception() {

    /**
     * The code is private to this class, so callers tell failures apart by type, for example with
     * an exhaustive when.
     */
    sealed class Google(private val code: Int) : PurchaseException() {

        object ServiceTimeout : Google(-3)

        object FeatureNotSupported : Google(-2)

        object ServiceDisconnected : Google(-1)

        object UserCancel : Google(1)

        object ServiceUnavailable : Google(2)

        object BillingUnavailable : Google(3)

        object ItemUnavailable : Google(4)

        object DeveloperError : Google(5)

        /**
         * This is the only case with data; its message replaces Exception's message, which stays
         * null for the other cases.
         */
        data class Error(override val message: String) : Google(6)

        object ItemAlreadyOwned : Google(7)

        object ItemAlreadyNotOwned : Google(8)
    }

    object CompanyNotApply : PurchaseException()

    object CompanyProductNotExist : PurchaseException()

    object GoogleProductNotExist : PurchaseException()
}
