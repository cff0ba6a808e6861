/*
 * Defers a product info query on the billing use case for one product.
 */
package com.privovio.purchase.usecase

import com.privovio.purchase.model.product.Product

class ProductInfoQuery(
    private val impl: BillingUseCaseImpl,
    private val product: Product
) {
    suspend fun query() = impl.queryProductInfo(product)
}
