/*
 * Stores the imported broker list in the preferences as Base64 text of AES-CBC-encrypted JSON, and
 * reads it back by undoing each step in reverse.
 */
package module.usecase.inventory

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.crypto.di.KeyStoreRsaSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import module.SharedPreferencesManager
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Keeps the imported brokers (holdings, accounts and passwords) AES-encrypted in the preferences,
 * with the key and IV that the key store keeps under [inventoryAesKeyKeySet] and [inventoryAesIvKeySet].
 */
class InventoryEncryption : KoinComponent {

    private val gson = Gson()
    /**
     * The TypeToken keeps the element type, so Gson reads BrokerImportedStatus objects back
     * instead of generic maps.
     */
    private val type = object : TypeToken<List<BrokerImportedStatus>>() {}.type

    /**
     * A new Cipher is built for each call, taking the key and IV from the key store each time. A
     * Cipher object keeps state between calls, and the same key and IV must serve both encryption
     * and decryption.
     */
    private fun cipher(mode: Int): Cipher {
        val source = get<KeyStoreRsaSource>()
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(source.getCustomKey(inventoryAesKeyKeySet), "AES"), IvParameterSpec(source.getCustomKey(inventoryAesIvKeySet)))
        }
    }

    /** The stored brokers; none when nothing was stored yet. */
    fun getCurrentInventory(): List<BrokerImportedStatus> {
        val stored = SharedPreferencesManager.getInstance().encryptBrokerImportedStatuses
        // An empty stored string means nothing has been saved yet, so decryption is skipped.
        if (stored.isEmpty()) return emptyList()
        // Undoes encryptAndStore step by step, and the NO_WRAP flag matches on both sides. A
        // failure here throws to the caller; in the async version it errors the Single.
        val json = String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(stored, Base64.NO_WRAP)))
        return gson.fromJson(json, type)
    }

    /**
     * Runs the key store access and decryption on the IO scheduler.
     */
    fun getCurrentInventoryAsync(): Single<List<BrokerImportedStatus>> =
        Single.fromCallable { getCurrentInventory() }.subscribeOn(Schedulers.io())

    fun encryptAndStore(brokerImportedStatuses: List<BrokerImportedStatus>) {
        // toByteArray and String(ByteArray) both use UTF-8 in Kotlin, so the JSON text comes back
        // exactly as written.
        val encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(gson.toJson(brokerImportedStatuses, type).toByteArray())
        SharedPreferencesManager.getInstance().encryptBrokerImportedStatuses = Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    companion object {
        const val inventoryAesKeyKeySet = "inventory_aes_key"
        const val inventoryAesIvKeySet = "inventory_aes_iv"
    }
}
