/*
 * Reads and writes two developer settings straight through a private SharedPreferences file on
 * each access, with nothing cached. Writes use apply, so the next read already sees them while the
 * disk write finishes later.
 */
package com.privovio.chipk.screen.login

import android.content.Context

/**
 * Developer settings kept on the device: when enabled, the live market socket goes to
 * [webSocketServerUrl] instead of the address remote config gives.
 */
class DebugSettings(context: Context) {
    private val preferences = context.getSharedPreferences("debug_settings", Context.MODE_PRIVATE)

    var isEnabled: Boolean
        get() = preferences.getBoolean("is_enabled", false)
        set(value) = preferences.edit().putBoolean("is_enabled", value).apply()

    var webSocketServerUrl: String
        get() = preferences.getString("web_socket_server_url", null).orEmpty()
        set(value) = preferences.edit().putString("web_socket_server_url", value).apply()
}
