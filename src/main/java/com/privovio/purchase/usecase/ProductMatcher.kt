/*
 * Looks up a product by id in the company list and the Google SKU list and returns both matches,
 * throwing when either list lacks it.
 */
package com.privovio.purchase.usecase

import com.android.billingclient.api.SkuDetails
import com.privovio.backend2.billing.service.api.getproductinfo.ProductInformation
import com.privovio.purchase.model.exception.PurchaseException
import com.privovio.purchase.model.product.Product

class ProductMatcher(
    /**
     * 公司資訊
     */
    private val companyList: List<ProductInformation>,
    /**
     * Google資訊
     */
    private val googleList: List<SkuDetails>,
    /**
     * 要進行匹配的產品
     */
    private val product: Product,
) {
    fun match(): Pair<ProductInformation, SkuDetails> {
        // The company lookup runs first, so if both are missing the company exception is thrown;
        // duplicates past the first match are ignored.
        val companyProduct =
            companyList.firstOrNull { it.productId == product.id }
                ?: throw PurchaseException.CompanyProductNotExist
        val googleProduct =
            googleList.firstOrNull { it.sku == product.id }
                ?: throw PurchaseException.GoogleProductNotExist
        return Pair(companyProduct, googleProduct)
    }
}
