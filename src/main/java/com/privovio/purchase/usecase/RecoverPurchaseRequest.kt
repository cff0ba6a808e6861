/*
 * Sends the subscription purchases found for the given products to the billing web service as
 * receipts, then returns the auth status; any thrown error becomes a failed Result.
 */
package com.privovio.purchase.usecase

import com.privovio.backend2.billing.service.common.Authorization
import com.privovio.purchase.model.product.Product
import com.privovio.purchase.model.product.ProductType
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RecoverPurchaseRequest(
    private val impl: BillingUseCaseImpl,
    private val products: List<Product>,
) {
    suspend operator fun invoke(): Result<Authorization> = runCatching {
        coroutineScope {
            // Each async is awaited at once, so the steps run one after another on the IO
            // dispatcher.
            val subPurchase = async(impl.dispatcherProvider.io()) {
                impl.getPurchasesByType(products, ProductType.Subscription)
            }.await().getOrThrow()

            val subReceipts = with(impl) { subPurchase.toSubReceipts() }
            async(impl.dispatcherProvider.io()) {
                impl.billingWeb.recoveryGoogleSubReceipt(subReceipts)
            }.await().getOrThrow()
        }
        impl.getAuthStatus().getOrThrow()
    }
}
