/*
 * Lets Remote Config be read by RemoteConfigKey, and wraps one fetch-and-activate in a Single that
 * emits the shared instance.
 */
package com.privovio.chipk.fcm

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Single

fun FirebaseRemoteConfig.getString(key: RemoteConfigKey): String = getString(key.key)

fun FirebaseRemoteConfig.getLong(key: RemoteConfigKey): Long = getLong(key.key)

fun FirebaseRemoteConfig.getBoolean(key: RemoteConfigKey): Boolean = getBoolean(key.key)

/**
 * Fetches and activates the latest values, then emits the config; a failed fetch keeps the values
 * activated before.
 */
fun getRemoteConfig(): Single<FirebaseRemoteConfig> = Single.create { emitter ->
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    // The listener runs on the thread that completes the task and emits whether the fetch
    // succeeded or failed, so this Single never errors.
    remoteConfig.fetchAndActivate().addOnCompleteListener({ it.run() }) {
        emitter.onSuccess(remoteConfig)
    }
}
