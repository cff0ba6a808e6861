// Stand-in for Firebase Remote Config (not served; the code gives no Firebase project settings): values come from the stand-in server.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import standin.StandInServer

/** One remote-config value as the console would hold it. */
data class RemoteConfigValue(val key: String, val value: String)

class FirebaseRemoteConfig private constructor() {
    @Volatile
    private var activated: Map<String, String> = emptyMap()

    /** Copies the server's current values into the ones the app reads. */
    fun fetchAndActivate(): Task<Boolean> {
        activated = StandInServer.table<RemoteConfigValue>(TABLE).toList().associate { it.key to it.value }
        // Firebase gives false when nothing new was activated; here it is always true.
        return Tasks.forResult(true)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun getString(key: String): String = activated[key].orEmpty()

    fun getLong(key: String): Long = activated[key]?.toLongOrNull() ?: 0L

    /**
     * Firebase also reads 1, t, yes, y and on as true.
     */
    fun getBoolean(key: String): Boolean = activated[key]?.toBoolean() ?: false

    companion object {
        const val TABLE = "remote_config"
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
