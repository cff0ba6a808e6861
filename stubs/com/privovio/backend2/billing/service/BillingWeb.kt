// Stand-in for the maker's backend2 billing web service: verifies Google receipts against the purchases the stand-in server holds.
package com.privovio.backend2.billing.service

import com.android.billingclient.api.BillingClient.SkuType
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.billing.service.api.getproductinfo.ProductInformation
import com.privovio.backend2.billing.service.common.Authorization
import com.privovio.backend2.billing.service.common.InAppGoogleReceipt
import com.privovio.backend2.billing.service.common.SubGoogleReceipt
import standin.PlayPurchase
import standin.PlayStore
import standin.StandInServer

/** A product granted to a member (keyed by access token) for a verified purchase. */
data class Grant(val member: String, val productId: String, val purchaseToken: String)

class BillingWeb(private val setting: Setting) {
    private val products get() = StandInServer.table<ProductInformation>(PRODUCTS)

    suspend fun isReadyToPurchase(): Result<Boolean> = runCatching { products.isNotEmpty() }

    suspend fun getProductInfo(): Result<List<ProductInformation>> = runCatching { products.toList() }

    suspend fun getAuthStatus(): Result<Authorization> = runCatching { authorization() }

    suspend fun verifyGoogleSubReceipt(receipt: SubGoogleReceipt) = grant(SkuType.SUBS, listOf(receipt.productId to receipt.purchaseToken))

    suspend fun verifyGoogleInAppReceipt(receipt: InAppGoogleReceipt) = grant(SkuType.INAPP, listOf(receipt.productId to receipt.purchaseToken))

    suspend fun recoveryGoogleSubReceipt(receipts: List<SubGoogleReceipt>) = grant(SkuType.SUBS, receipts.map { it.productId to it.purchaseToken })

    suspend fun recoveryGoogleInAppReceipt(receipts: List<InAppGoogleReceipt>) = grant(SkuType.INAPP, receipts.map { it.productId to it.purchaseToken })

    /** Every receipt must match a paid purchase that Google holds, or none is granted. */
    private fun grant(type: String, receipts: List<Pair<String, String>>): Result<Authorization> = runCatching {
        val held = StandInServer.table<PlayPurchase>(PlayStore.PURCHASES).toList()
        receipts.forEach { (productId, token) ->
            check(held.any { it.type == type && it.sku == productId && it.purchaseToken == token && !it.pending }) { "Receipt refused: $token" }
        }
        receipts.forEach { (productId, token) -> StandInServer.table<Grant>(GRANTS).add(Grant(setting.accessToken, productId, token)) }
        authorization()
    }

    private fun authorization() =
        Authorization(StandInServer.table<Grant>(GRANTS).filter { it.member == setting.accessToken }.map { it.productId }.distinct())

    companion object {
        /** StandInServer table of the ProductInformation the company sells. */
        const val PRODUCTS = "billing_products"
        const val GRANTS = "billing_grants"
    }
}
