/*
 * Keeps each user's settings as a JSON string in one private shared preferences file, keyed by the
 * user's identity.
 */
package com.privovio.hodor.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Stores user settings as JSON strings in shared preferences
 */
internal class SettingStorageImpl(
    context: Context
) : SettingStorage {

    companion object {
        private const val SHARED_PREFERENCES_NAME = "Hodor"
    }

    private val preference: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences(
            SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
    }

    private val jsonAdapter = Moshi.Builder()
        .build()
        .adapter(UserSettings::class.java)

    override fun setSetting(user: String, settings: UserSettings) {
        val json = jsonAdapter.toJson(settings)

        // The androidx edit helper applies by default, so reads see the new value at once while
        // the disk write happens later.
        preference.edit {
            putString(user, json)
        }
    }

    override fun getSetting(user: String): UserSettings {
        // A user with nothing saved reads as "{}", which parses to the defaults: no pattern and
        // biometric off.
        val json = preference.getString(user, "{}") ?: "{}"
        return jsonAdapter.fromJson(json) ?: UserSettings()
    }
}
