/*
 * Checks that the RSA key-store source hands out a custom key for each name in customList, stores
 * it only in encrypted form, and returns the same bytes after the DI container is torn down and
 * rebuilt. The start helper registers Tink, starts Koin with the application context, loads the
 * source's module, initializes the source, and then reads every custom key. The test runs this
 * helper twice around stopKoin, so the preferences file named by shareDataTag is the only state
 * carried from the first run to the second.
 */
package com.privovio.crypto.di

import android.app.Application
import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyStoreRsaSourceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val param = KeyStoreRsaParam(shareDataTag = "key_store_sharedPreferences_rsa", customList = listOf("aesKey", "aesIv"))

    @After
    fun tearDown() = stopKoin()

    /** Starts the way ChipKApplication does and reads the custom keys back. */
    private fun start(): List<ByteArray> {
        CryptoHelper.registerTink()
        startKoin { androidContext(app) }
        loadKoinModules(keyStoreRsaModule(param))
        CryptoHelper.initKeyStoreRsaSource()
        return param.customList.map { KoinContextHandler.get().get<KeyStoreRsaSource>().getCustomKey(it) }
    }

    @Test
    fun customKeysAreKeptEncryptedAndSurviveARestart() {
        val (key, iv) = start()
        assertEquals(16, key.size)
        assertFalse(key.contentEquals(iv))
        val stored = app.getSharedPreferences(param.shareDataTag, Context.MODE_PRIVATE).getString("aesKey", null)!!
        // The stored string must not contain the key's Base64 text, so a key saved with plain
        // encoding would fail here.
        assertFalse(stored.contains(Base64.encodeToString(key, Base64.NO_WRAP)))

        stopKoin()
        val (keyAfterRestart, ivAfterRestart) = start()
        assertArrayEquals(key, keyAfterRestart)
        assertArrayEquals(iv, ivAfterRestart)
    }
}
