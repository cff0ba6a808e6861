// Stand-in for the Google Play store app and Google's purchase records; nothing is bought unless a test calls buy().
package standin

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.json.JSONObject
import java.util.UUID

/** A purchase as Google records it; a pending one is not paid yet. */
data class PlayPurchase(val packageName: String, val sku: String, val type: String, val purchaseToken: String, val pending: Boolean) {
    var consumed = false
}

/** Signed by Google's key on a device; the stand-in has no key, so the signature is empty. */
internal fun PlayPurchase.toPurchase() = Purchase(packageName, sku, purchaseToken, "",
    JSONObject(mapOf("packageName" to packageName, "productId" to sku, "purchaseToken" to purchaseToken)).toString())

object PlayStore {
    /** The store app: without it on the device, billing is unavailable. */
    const val PACKAGE = "com.android.vending"
    /** StandInServer table of the SkuDetails the store sells. */
    const val SKUS = "google_play_skus"
    /** StandInServer table of PlayPurchase. */
    const val PURCHASES = "google_play_purchases"

    internal val clients = mutableListOf<BillingClient>()
    /** The purchase screen a billing flow opened, until the user answers it. */
    internal var screen: Pair<BillingClient, SkuDetails>? = null
    val isScreenShown get() = screen != null

    /** The user pays on the open purchase screen (or picks a payment that stays pending). */
    fun buy(pending: Boolean = false) {
        val (client, sku) = checkNotNull(screen).also { screen = null }
        val purchase = PlayPurchase(client.packageName, sku.sku, sku.type, UUID.randomUUID().toString(), pending)
        StandInServer.table<PlayPurchase>(PURCHASES).add(purchase)
        client.listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase.toPurchase()))
    }

    /** The user backs out of the open purchase screen. */
    fun cancel() {
        val (client, _) = checkNotNull(screen).also { screen = null }
        client.listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
    }

    /** The store's billing service stops: every connected client is told. */
    fun stopService() {
        clients.toList().forEach { clients -= it; it.stateListener?.onBillingServiceDisconnected() }
    }
}
