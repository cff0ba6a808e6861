// Stand-in for Google Play Billing (billing + billing-ktx 3.x API): a client of the stand-in Play store, standin.PlayStore.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient.BillingResponseCode
import standin.PlayPurchase
import standin.PlayStore
import standin.StandInServer
import standin.toPurchase

class BillingResult(val responseCode: Int, val debugMessage: String = "")

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

class BillingClient private constructor(private val context: Context, internal val listener: PurchasesUpdatedListener) {
    internal var stateListener: BillingClientStateListener? = null
    internal val packageName: String get() = context.packageName
    internal val isConnected get() = this in PlayStore.clients

    /** Connects only on a device that has the Play store app, as the real client does. */
    fun startConnection(listener: BillingClientStateListener) {
        if (runCatching { context.packageManager.getPackageInfo(PlayStore.PACKAGE, 0) }.isFailure) {
            return listener.onBillingSetupFinished(BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device."))
        }
        stateListener = listener
        PlayStore.clients += this
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        PlayStore.clients -= this
    }

    /**
     * The feature string is ignored, so every feature answers OK while connected, unlike Play
     * Billing, which answers FEATURE_NOT_SUPPORTED for a feature the device's store lacks.
     */
    fun isFeatureSupported(feature: String): BillingResult = connected { BillingResponseCode.OK }

    /** Shows the store's purchase screen; the user answers later (PlayStore.buy or cancel). */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult = connected {
        PlayStore.screen = this to params.skuDetails
        BillingResponseCode.OK
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        val owned = StandInServer.table<PlayPurchase>(PlayStore.PURCHASES).filter { it.packageName == packageName && it.type == skuType && !it.consumed }
        return Purchase.PurchasesResult(connected { BillingResponseCode.OK }, owned.map { it.toPurchase() }.takeIf { isConnected })
    }

    internal fun connected(answer: () -> Int) =
        if (isConnected) BillingResult(answer()) else BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        // This only returns the builder, and build() never checks for it, unlike Play Billing 3.x,
        // whose build() throws unless pending purchases were enabled.
        fun enablePendingPurchases() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(context, requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    companion object {
        fun newBuilder(context: Context) = Builder(context)
    }
}

/** A product the store sells; tests list them in StandInServer table PlayStore.SKUS. */
data class SkuDetails(val sku: String, val type: String)

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder {
        private var skus = listOf<String>()
        private var type = ""
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(requireNotNull(skuDetails))
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token: String? = null
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(requireNotNull(token))
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

class Purchase(val packageName: String, val sku: String, val purchaseToken: String, val signature: String, val originalJson: String) {
    class PurchasesResult(val billingResult: BillingResult, purchasesList: List<Purchase>?) {
        val purchasesList: MutableList<Purchase>? = purchasesList?.toMutableList()
    }
}

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
    val sold = StandInServer.table<SkuDetails>(PlayStore.SKUS).filter { it.type == params.skuType && it.sku in params.skusList }
    return SkuDetailsResult(connected { BillingResponseCode.OK }, sold.takeIf { isConnected })
}

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult {
    val owned = StandInServer.table<PlayPurchase>(PlayStore.PURCHASES).firstOrNull { it.purchaseToken == params.purchaseToken && !it.consumed }
    val result = connected { if (owned == null) BillingResponseCode.ITEM_NOT_OWNED else BillingResponseCode.OK }
    if (result.responseCode == BillingResponseCode.OK) owned?.consumed = true
    return ConsumeResult(result, owned?.purchaseToken)
}
