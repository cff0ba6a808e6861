package com.privovio.purchase.usecase

import com.privovio.backend2.billing.service.BillingWeb

/**
 * Load product info from company
 */
class ProductInfoLoader(private val billingWeb: BillingWeb) {
    /**
     * Fetches the product list from the billing backend; no filtering or caching happens here.
     */
    suspend fun load() = billingWeb.getProductInfo()
}
