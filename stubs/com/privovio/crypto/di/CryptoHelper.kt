// Stand-in for the maker's crypto library: Tink registration, its Koin modules and the key store's custom keys, over the real Tink.
package com.privovio.crypto.di

import android.content.Context
import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.aead.AesGcmKeyManager
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import java.security.SecureRandom
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.dsl.module

/** The key store's preferences file and the names of the custom keys it keeps there. */
data class KeyStoreRsaParam(val shareDataTag: String, val customList: List<String>)

object CryptoHelper : KoinComponent {
    @JvmStatic
    fun registerTink() = AeadConfig.register()

    /** Makes the custom keys the key store does not hold yet; needs keyStoreRsaModule loaded. */
    @JvmStatic
    fun initKeyStoreRsaSource() = get<KeyStoreRsaSource>().init()
}

// The app reads nothing from the Tink AES and RSA stores: these modules define nothing.
@Suppress("UNUSED_PARAMETER")
fun tinkAesModule(shareDataTag: String) = module { }

@Suppress("UNUSED_PARAMETER")
fun tinkRsaModule(shareDataTag: String) = module { }

fun keyStoreRsaModule(param: KeyStoreRsaParam) = module {
    single { KeyStoreRsaSource(androidContext(), param) }
}

/**
 * Keeps each custom key (16 random bytes: an AES-128 key or an AES IV) in the preferences file
 * [KeyStoreRsaParam.shareDataTag], encrypted with a Tink AES-GCM keyset kept in the same file. The
 * Android Keystore (a device facility that Robolectric lacks) is not used, so the keyset is not wrapped.
 */
class KeyStoreRsaSource(context: Context, private val param: KeyStoreRsaParam) {
    private val preferences = context.getSharedPreferences(param.shareDataTag, Context.MODE_PRIVATE)

    private val aead: Aead by lazy {
        AndroidKeysetManager.Builder()
            .withSharedPref(context, "master_keyset", param.shareDataTag)
            .withKeyTemplate(AesGcmKeyManager.aes256GcmTemplate())
            .build()
            .keysetHandle
            .getPrimitive(Aead::class.java)
    }

    fun init() = param.customList.filterNot(preferences::contains).forEach { name ->
        val key = ByteArray(16).also(SecureRandom()::nextBytes)
        val stored = Base64.encodeToString(aead.encrypt(key, name.toByteArray()), Base64.NO_WRAP)
        preferences.edit().putString(name, stored).apply()
    }

    /** The custom key kept under [name], one of [KeyStoreRsaParam.customList]. */
    fun getCustomKey(name: String): ByteArray =
        aead.decrypt(Base64.decode(preferences.getString(name, null), Base64.NO_WRAP), name.toByteArray())
}
