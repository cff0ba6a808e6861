package com.privovio.purchase.usecase

import android.app.Activity
import android.content.Context
import com.privovio.backend2.billing.service.common.Authorization
import com.privovio.purchase.model.data.ConnectionEvent
import com.privovio.purchase.model.product.Product
import kotlinx.coroutines.flow.StateFlow

/**
 * Billing flow.
 */
interface BillingUseCase {

    /**
     * Connection event
     */
    val connectionEventFlow: StateFlow<ConnectionEvent>

    /**
     * Start connection with Google Play Billing Library
     *
     * @param context [Context]
     */
    fun startConnection(context: Context)

    /**
     * End connection with Google Play Billing Library
     */
    fun endConnection()

    /**
     * Check is ready to purchase.
     *
     * @return true, it's ready to make purchase, otherwise false not ready.
     */
    suspend fun isReadyToPurchase(): Result<Boolean>

    /**
     * Check subscription is supported or not.
     *
     * @return true, means supported. otherwise, not supported.
     */
    suspend fun isSubscriptionSupported(): Result<Boolean>

    /**
     * Recover purchases of the given products.
     *
     * @param products list of [Product]
     * @return [Authorization]
     */
    suspend fun recoverPurchase(
        products: List<Product>
    ): Result<Authorization>

    /**
     * Get authorization status from company.
     *
     * @return [Authorization]
     */
    suspend fun getAuthStatus(): Result<Authorization>

    /**
     * Purchase product.
     *
     * @param activity [Activity]
     * @param product [Product]
     * @return [Authorization]
     */
    suspend fun purchase(
        activity: Activity,
        product: Product
    ): Result<Authorization>

    /**
     * Check is connected with Google play.
     *
     * @return true, connected. otherwise false not connect.
     */
    fun isConnected(): Boolean
}
