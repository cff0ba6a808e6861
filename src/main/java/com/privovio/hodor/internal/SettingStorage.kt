/*
 * Contract for saving and loading one UserSettings per user identity string.
 */
package com.privovio.hodor.internal

/**
 * Setting storage
 */
internal interface SettingStorage {

    fun setSetting(user: String, settings: UserSettings)

    fun getSetting(user: String): UserSettings
}
