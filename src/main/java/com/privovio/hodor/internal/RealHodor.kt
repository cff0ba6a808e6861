/*
 * Applies the lock rules over per-user settings held in a SettingStorage. Every change is a
 * read-modify-write: the current UserSettings is loaded, a copy is altered and the whole object is
 * stored again. Patterns are kept only as salted hashes from HashUtils. These methods never store
 * the biometric flag as true while the pattern is empty.
 */
package com.privovio.hodor.internal

import android.content.Context
import com.privovio.hodor.Lock

internal class RealHodor(
    private val settingStorage: SettingStorage
) {

    constructor(context: Context):
        this(settingStorage = SettingStorageImpl(context = context))

    fun getEnableLocks(user: String): List<Lock> {
        val userSettings = getUserSettings(user = user)

        val result = mutableListOf<Lock>()
        if (userSettings.pattern.isNotEmpty()) {
            result += Lock.Pattern
        }
        if (userSettings.enableBiometric) {
            result += Lock.Biometric
        }

        return result.toList()
    }

    /**
     * @param user User identity
     */
    fun isCorrectPattern(user: String, idPattern: List<Int>): Boolean {
        // An empty pattern is rejected without reading storage or hashing.
        return if (idPattern.isEmpty()) {
            false
        } else {
            isCorrectPassword(
                password = idPattern.toPasswordString(),
                correctHashPassword = getUserSettings(user = user).pattern
            )
        }
    }

    /**
     * @param idPattern New pattern, or null to clear the pattern
     */
    fun setPattern(user: String, idPattern: List<Int>?) {
        setUserSettings(user = user) { settings ->
            val password = idPattern?.toPasswordString()
            // A null pattern becomes an empty hash, which removes the pattern and, below, also
            // turns biometric off.
            val hash = password?.let { generateHashPassword(password = it) } ?: ""
            settings.copy(
                pattern = hash,
                enableBiometric = if (hash.isEmpty()) {
                    false
                } else {
                    settings.enableBiometric
                }
            )
        }
    }

    fun setBiometric(user: String, enable: Boolean) {
        setUserSettings(user = user) { settings ->
            settings.copy(
                enableBiometric = if (settings.pattern.isNotEmpty()) {
                    enable
                } else {
                    false
                }
            )
        }
    }

    /**
     * @param user User identity
     * @param block New setting
     */
    private fun setUserSettings(user: String, block: (UserSettings) -> UserSettings) {
        val settings = getUserSettings(user = user)
            .let(block)
        setUserSettings(user = user, settings = settings)
    }

    /**
     * @param user User identity
     * @param settings New setting
     */
    private fun setUserSettings(user: String, settings: UserSettings) {
        settingStorage.setSetting(
            user = user,
            settings = settings
        )
    }

    /**
     * @param user User identity
     */
    private fun getUserSettings(user: String): UserSettings {
        return settingStorage.getSetting(user = user)
    }

    private fun List<Int>.toPasswordString(): String {
        // The separator keeps multi-digit ids apart: [1, 23] gives "1,23" and [12, 3] gives
        // "12,3", which would otherwise both be "123".
        return joinToString(",")
    }
}
