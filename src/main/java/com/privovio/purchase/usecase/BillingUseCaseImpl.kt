/*
 * Wraps a Play Billing client so that products can be looked up, bought and restored, with every
 * receipt sent to the backend through billingWeb, which returns an Authorization. startConnection
 * builds the client and publishes its state through connectionEventFlow. purchase looks up the
 * SKU, launches the billing flow and waits on a deferred registered under PURCHASE_REQUEST_CODE,
 * which the listener feeds while purchaseResultState is Purchase. After that wait it verifies the
 * receipt and consumes in-app items. recoverPurchase sends owned purchases to the backend for each
 * product type. billingClient is lateinit, so startConnection must run before any method that
 * touches it.
 */
package com.privovio.purchase.usecase

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.querySkuDetails
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.billing.service.BillingWeb
import com.privovio.backend2.billing.service.common.Authorization
import com.privovio.backend2.billing.service.common.InAppGoogleReceipt
import com.privovio.backend2.billing.service.common.SubGoogleReceipt
import com.privovio.purchase.extension.asException
import com.privovio.purchase.model.callback.PurchaseResultManagerImpl
import com.privovio.purchase.model.callback.PurchaseResultState
import com.privovio.purchase.model.data.ConnectionEvent
import com.privovio.purchase.model.product.Product
import com.privovio.purchase.model.product.ProductType

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * The main() and compute() dispatchers of dispatcherProvider pick the threads for the purchase
 * flow, recovery and receipt mapping, while the raw billing queries go straight to Dispatchers.IO.
 */
class BillingUseCaseImpl(internal val billingWeb: BillingWeb, internal val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()) : BillingUseCase {

    /**
     * Assigned only by instantiatePlayBillingService, so any call that uses it before
     * startConnection throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Starts as Disconnected, and startConnection acts only while it holds that value.
     */
    private val _connectionEventFlow: MutableStateFlow<ConnectionEvent> = MutableStateFlow(ConnectionEvent.Disconnected)

    override val connectionEventFlow: StateFlow<ConnectionEvent> = _connectionEventFlow

    /**
     * Stays Idle except while purchaseProduct is waiting on its deferred, and the listener uses it
     * to drop updates outside that window.
     */
    private val purchaseResultState: MutableStateFlow<PurchaseResultState> = MutableStateFlow(PurchaseResultState.Idle)
    private val purchaseResultManager: PurchaseResultManagerImpl = PurchaseResultManagerImpl()

    private val purchaseUpdateListener = object : PurchasesUpdatedListener {

        // A null purchase list is passed on as an empty list, so the manager never receives null.
        override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
            logD("onPurchasesUpdated:${billingResult.responseCode}, ${billingResult.debugMessage}, $list")
            // Updates are only forwarded while a purchase flow is waiting for them
            if(purchaseResultState.value == PurchaseResultState.Purchase) {
                purchaseResultManager.onPurchaseUpdate(PURCHASE_REQUEST_CODE, billingResult, list ?: emptyList())
            }
        }
    }

    /**
     * Maps FEATURE_NOT_SUPPORTED to success(false) and OK to success(true). Any other code, such
     * as a disconnected service, becomes a failure carrying the BillingResult as an exception.
     */
    override suspend fun isSubscriptionSupported(): Result<Boolean> {

        val result: BillingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)

        return when (result.responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                Result.success(false)
            }
            BillingClient.BillingResponseCode.OK -> {
                Result.success(true)
            }
            else -> {
                Result.failure(result.asException())
            }
        }
    }

    override suspend fun getAuthStatus(): Result<Authorization> {
        return billingWeb.getAuthStatus()
    }

    /**
     * Repeat calls while Connecting or Connected do nothing. Error and Disconnecting also make
     * this a no-op, so only a Disconnected value allows a new client to be built.
     */
    override fun startConnection(context: Context) {

        if (connectionEventFlow.value == ConnectionEvent.Disconnected) {
            _connectionEventFlow.value = ConnectionEvent.Connecting
            // Each accepted call builds a fresh client that replaces the previous one, and then
            // connects it.
            instantiatePlayBillingService(context)
            connectToPlayBillingService()
        }
    }

    private fun instantiatePlayBillingService(context: Context) {

        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(purchaseUpdateListener)
                .build()
    }

    private fun connectToPlayBillingService() {

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

                // Only an OK setup result reaches Connected. Any other code publishes Error, which
                // isConnected treats as not connected.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    logD("onBillingSetupFinished error: ${billingResult.debugMessage}")
                    _connectionEventFlow.value = ConnectionEvent.Error(billingResult.asException())
                } else {
                    logD("onBillingSetupFinished ok")
                    _connectionEventFlow.value = ConnectionEvent.Connected
                }
            }

            override fun onBillingServiceDisconnected() {

                logD("onBillingServiceDisconnected")
                _connectionEventFlow.value = ConnectionEvent.Disconnected
            }
        })
    }

    /**
     * In the shown code only onBillingServiceDisconnected moves the state from Disconnecting back
     * to Disconnected. Until that happens, startConnection does nothing.
     */
    override fun endConnection() {
        _connectionEventFlow.value = ConnectionEvent.Disconnecting
        billingClient.endConnection()
    }

    /**
     * Connecting, Disconnecting and Error all return false here.
     */
    override fun isConnected(): Boolean {
        return connectionEventFlow.value == ConnectionEvent.Connected
    }

    override suspend fun isReadyToPurchase(): Result<Boolean> {
        return billingWeb.isReadyToPurchase()
    }

    override suspend fun purchase(activity: Activity, product: Product): Result<Authorization> {
        return withContext(dispatcherProvider.main()) {
            runCatching {
                // first() throws NoSuchElementException when Play returns no details for the id,
                // and runCatching turns that into a failed Result.
                val skuDetails: SkuDetails = queryProductInfo(product).getOrThrow().first()
                // getOrThrow makes any launch or listener failure abort the whole purchase, and an
                // empty purchase list later fails at first() in the same way.
                val purchases: List<Purchase> = purchaseProduct(activity, skuDetails).getOrThrow().purchasesList.orEmpty()
                // Subscriptions are verified but never consumed, while in-app products take the
                // consuming branch.
                if (product.type.skuType == BillingClient.SkuType.SUBS) {
                    billingWeb.verifyGoogleSubReceipt(purchases.toSubReceipts().first()).getOrThrow()
                } else {
                    val authorization: Authorization = billingWeb.verifyGoogleInAppReceipt(purchases.toInAppReceipts().first()).getOrThrow()
                    // In-app products are consumed once the receipt has been verified
                    purchases.forEach { consumePurchase(it).getOrThrow() }
                    authorization
                }
            }
        }
    }

    /**
     * Queries exactly one SKU, product.id, of the product's own type. A non-OK response becomes a
     * failure, and a null detail list becomes an empty success.
     */
    internal suspend fun queryProductInfo(product: Product): Result<List<SkuDetails>> {

        val params: SkuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(product.id))
                .setType(product.type.skuType)
                .build()

        val result: SkuDetailsResult = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(params)
        }

        val responseCode: Int = result.billingResult.responseCode

        return if (responseCode != BillingClient.BillingResponseCode.OK) {
            Result.failure(result.billingResult.asException())
        } else {
            Result.success(result.skuDetailsList ?: emptyList())
        }
    }

    /**
     * Suspends from the moment the billing UI is launched until the listener delivers a result for
     * PURCHASE_REQUEST_CODE.
     */
    private suspend fun purchaseProduct(activity: Activity, skuDetails: SkuDetails): Result<Purchase.PurchasesResult> {
        return withContext(dispatcherProvider.main()) {
            val params: BillingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()

            val result: BillingResult = billingClient.launchBillingFlow(activity, params)
            // When the launch itself is refused, no callback is registered and the state stays
            // Idle.
            if (result.responseCode != BillingResponseCode.OK) {
                return@withContext Result.failure<Purchase.PurchasesResult>(result.asException())
            }
            return@withContext try {
                purchaseResultState.value = PurchaseResultState.Purchase
                val deferred: CompletableDeferred<Purchase.PurchasesResult> = purchaseResultManager.registerCallback(PURCHASE_REQUEST_CODE)
                val purchaseResult: Purchase.PurchasesResult = deferred.await()
                Result.success(purchaseResult)
            }
            catch (exception: Exception) {
                Result.failure(exception)
            } finally {
                // The finally block runs on success, failure and cancellation alike, so the next
                // purchase starts with no stale callback and the listener stops forwarding
                // updates.
                purchaseResultManager.unregisterCallback(PURCHASE_REQUEST_CODE)
                purchaseResultState.value = PurchaseResultState.Idle
            }
        }
    }

    /**
     * Makes one backend recovery call per distinct product type, in order of first appearance.
     * Each call overwrites authorization, so the last type wins. For example, [subA(SUBS),
     * coinB(INAPP), subC(SUBS)] gives the types SUBS then INAPP, and the INAPP result is returned.
     */
    override suspend fun recoverPurchase(products: List<Product>): Result<Authorization> {
        return withContext(dispatcherProvider.main()) {
            runCatching {
                var authorization: Authorization? = null
                products.map { it.type }.distinct().forEach { productType ->
                    val purchases: List<Purchase> = getPurchasesByType(products, productType).getOrThrow()
                    authorization = if (productType.skuType == BillingClient.SkuType.SUBS) {
                        billingWeb.recoveryGoogleSubReceipt(purchases.toSubReceipts()).getOrThrow()
                    } else {
                        billingWeb.recoveryGoogleInAppReceipt(purchases.toInAppReceipts()).getOrThrow()
                    }
                }
                // Only an empty products list leaves authorization null, and in that case the
                // current status is fetched from the backend instead.
                authorization ?: billingWeb.getAuthStatus().getOrThrow()
            }
        }
    }

    /**
     * A non-OK response becomes a failure, and a null purchases list becomes an empty success.
     */
    private suspend fun queryOwnedPurchases(productType: ProductType): Result<List<Purchase>> {
        val result: PurchasesResult = withContext(Dispatchers.IO) {
            billingClient.queryPurchases(productType.skuType)
        }

        return if (result.billingResult.responseCode == BillingResponseCode.OK) {
            val purchasesList: MutableList<Purchase> = result.purchasesList ?: mutableListOf()
            Result.success(purchasesList)
        } else {
            Result.failure(result.billingResult.asException())
        }
    }

    /**
     * Copies package name, sku, token, signature and original JSON from each purchase unchanged,
     * one receipt per purchase.
     */
    private suspend fun List<Purchase>.toInAppReceipts(): List<InAppGoogleReceipt> {
        return withContext(dispatcherProvider.compute()) {
            this@toInAppReceipts.map {
                InAppGoogleReceipt(it.packageName, it.sku, it.purchaseToken, it.signature, it.originalJson)
            }.toList()
        }
    }

    /**
     * Builds the same five fields as toInAppReceipts, packed into the subscription receipt type.
     */
    internal suspend fun List<Purchase>.toSubReceipts(): List<SubGoogleReceipt> {
        return withContext(dispatcherProvider.compute()) {
            this@toSubReceipts.map {
                SubGoogleReceipt(it.packageName, it.sku, it.purchaseToken, it.signature, it.originalJson)
            }.toList()
        }
    }

    /**
     * Returns the consumed token on OK, or an empty string when the result carries none. Any other
     * code becomes a failure.
     */
    private suspend fun consumePurchase(purchase: Purchase): Result<String> {
        val params: ConsumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        val result: ConsumeResult = withContext(Dispatchers.IO) {
            billingClient.consumePurchase(params)
        }

        return if (result.billingResult.responseCode == BillingResponseCode.OK) {
            Result.success(result.purchaseToken ?: "")
        }
        else {
            Result.failure(result.billingResult.asException())
        }
    }

    /**
     * A purchase is kept when some product of the same type has an id equal to its sku. For
     * example, products [a(SUBS), b(INAPP)] and type SUBS with owned skus a and b keep only a.
     */
    internal suspend fun getPurchasesByType(products: List<Product>, productType: ProductType): Result<List<Purchase>> {

        return withContext(dispatcherProvider.compute()) {
            try {
                val purchases = queryOwnedPurchases(productType).getOrThrow()
                // Keep only purchases that belong to one of the given products of this type
                val filterPurchases: List<Purchase> = purchases.filter { purchase ->
                    products
                        .filter {
                            it.type == productType
                        }
                        .any {
                            it.id == purchase.sku
                        }
                }
                Result.success(filterPurchases)
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
        }
    }

    companion object {
        private const val TAG = "BillingUseCase"
        /**
         * Because this is false, log returns without output, and both logD and logE are silent.
         */
        private const val IS_DEBUG = false
        /**
         * A single shared key is used by registerCallback, unregisterCallback and the listener, so
         * only one purchase wait is tracked at a time.
         */
        private const val PURCHASE_REQUEST_CODE = 100

        private fun log(type:Int, str:String){
            if(IS_DEBUG){
                // Only the ERROR and DEBUG levels produce output, and any other type value is
                // ignored.
                when(type) {
                    Log.ERROR -> Log.e(TAG, str)
                    Log.DEBUG -> Log.d(TAG,str)
                }
            }
        }

        private fun logE(message: String){
            log(Log.ERROR, message)
        }

        fun logD(message: String){
            log(Log.DEBUG, message)
        }
    }
}
