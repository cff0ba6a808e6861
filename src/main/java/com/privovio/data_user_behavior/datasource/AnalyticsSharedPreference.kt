/*
 * Keeps client information (session id, OS version, device, app version and platform code) as
 * separate keys in one SharedPreferences instance. Reads fall back to the matching field of
 * ClientInformation.EMPTY when a key is absent. Each setter writes its own key in its own edit
 * block.
 */
package com.privovio.data_user_behavior.datasource

import android.content.SharedPreferences
import androidx.core.content.edit
import com.privovio.domain_user_behavior.data.ClientInformation

class AnalyticsSharedPreference(
    private val sharedPreferences: SharedPreferences,
) {
    companion object {
        const val TAG = "com.privovio.analytics_sp"
        private const val SESSION_ID = "sessionId"
        private const val OS_VERSION = "os_version"
        private const val DEVICE = "device"
        private const val APP_VERSION = "app_version"
        private const val PLATFORM = "platform"
    }

    var sessionId: String
        get() {
            return sharedPreferences.getString(SESSION_ID, ClientInformation.EMPTY.sessionId)!!
        }
        set(value) {
            // The edit extension applies asynchronously by default, so a later read sees the new
            // value in memory before it reaches disk.
            sharedPreferences.edit {
                putString(SESSION_ID, value)
            }
        }

    var osVersion: String
        get() = sharedPreferences.getString(OS_VERSION, ClientInformation.EMPTY.osVersion)!!
        set(value) {
            sharedPreferences.edit {
                putString(OS_VERSION, value)
            }
        }

    var device: String
        get() = sharedPreferences.getString(DEVICE, ClientInformation.EMPTY.device)!!
        set(value) {
            sharedPreferences.edit {
                putString(DEVICE, value)
            }
        }

    var appVersion: String
        get() = sharedPreferences.getString(APP_VERSION, ClientInformation.EMPTY.appVersion)!!
        set(value) {
            sharedPreferences.edit {
                putString(APP_VERSION, value)
            }
        }

    /**
     * Platform is kept as its Int code, so the default is EMPTY.platform.code rather than a
     * platform object.
     */
    var platform: Int
        get() = sharedPreferences.getInt(PLATFORM, ClientInformation.EMPTY.platform.code)
        set(value) {
            sharedPreferences.edit {
                putInt(PLATFORM, value)
            }
        }

    /**
     * Clear client information storage.
     */
    fun clearClientInformation() {
        with(sharedPreferences) {
            // All five removals share one edit block, so they are applied together and other keys
            // stay untouched.
            edit {
                remove(SESSION_ID)
                remove(OS_VERSION)
                remove(DEVICE)
                remove(APP_VERSION)
                remove(PLATFORM)
            }
        }
    }

    /**
     * Clear all data.
     */
    fun clear() {
        with(sharedPreferences) {
            edit {
                // Inside the edit lambda the innermost receiver is the Editor, so this calls
                // Editor.clear, which removes every key in the file.
                clear()
            }
        }
    }
}
