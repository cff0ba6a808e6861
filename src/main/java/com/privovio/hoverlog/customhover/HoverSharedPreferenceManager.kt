/*
 * Keeps the hover log settings in one private SharedPreferences file and exposes them as
 * properties of a single shared manager object. getInstance must run before any property is read
 * or written, because the lateinit preferences are opened there on the first call. Later calls
 * keep the preferences and context from that first call and return the same instance. Each setter
 * writes one key with apply(), so the new value is visible in memory at once and saved to disk in
 * the background.
 */
package com.privovio.hoverlog.customhover

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores the hover log settings: how long a log stays shown and which event types are shown.
 */
class HoverSharedPreferenceManager {

    companion object {
        private const val HOVER_SHARED_PREFERENCES_KEY = "hover_sharedPreferences_key"

        private lateinit var sharedPreferencesInstance: SharedPreferences

        @JvmStatic
        fun getInstance(context: Context): HoverSharedPreferenceManager {
            // Only the first caller's context opens the file, so the preferences are opened once
            // per process.
            if (!this::sharedPreferencesInstance.isInitialized) {
                sharedPreferencesInstance = context.getSharedPreferences(HOVER_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
            }
            if (!this::application.isInitialized) {
                application = context
            }
            return instance
        }

        private lateinit var application: Context

        private const val LOG_EXIST_TIME_KEY = "hover_log_exist_time_key"
        private const val IS_LOG_FLURRY = "is_log_flurry"
        private const val IS_LOG_FIREBASE = "is_log_firebase"
        private const val IS_LOG_USER_BEHAVIOR = "is_log_user_behavior"

        /**
         * The instance holds no state of its own, and every property goes straight to the
         * companion's preferences.
         */
        private val instance: HoverSharedPreferenceManager by lazy { HoverSharedPreferenceManager() }
    }

    /**
     * When the value has never been set it defaults to 5 * 1000 = 5000 ms, so a log stays shown
     * for five seconds.
     */
    var logExistTime: Long
        get() = sharedPreferencesInstance.getLong(LOG_EXIST_TIME_KEY, 5 * 1000)
        set(value) {
            val editor = sharedPreferencesInstance.edit()
            editor.putLong(LOG_EXIST_TIME_KEY, value)
            editor.apply()
        }

    /**
     * This and the two other flags below default to true, so every event type is shown until a
     * flag is turned off.
     */
    var isLogFlurry: Boolean
        get() = sharedPreferencesInstance.getBoolean(IS_LOG_FLURRY, true)
        set(value) {
            val editor = sharedPreferencesInstance.edit()
            editor.putBoolean(IS_LOG_FLURRY, value)
            editor.apply()
        }

    var isLogFirebase: Boolean
        get() = sharedPreferencesInstance.getBoolean(IS_LOG_FIREBASE, true)
        set(value) {
            val editor = sharedPreferencesInstance.edit()
            editor.putBoolean(IS_LOG_FIREBASE, value)
            editor.apply()
        }

    var isLogUserBehavior: Boolean
        get() = sharedPreferencesInstance.getBoolean(IS_LOG_USER_BEHAVIOR, true)
        set(value) {
            val editor = sharedPreferencesInstance.edit()
            editor.putBoolean(IS_LOG_USER_BEHAVIOR, value)
            editor.apply()
        }
}
