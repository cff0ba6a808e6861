/*
 * Finds a broker's notice. On every call it reads the remote-config JSON, parses it into broker
 * configs and returns the message of the first config whose nickname appears in the given broker
 * name.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getString
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import module.repository.inventory.importablebrokers.BrokerRemoteConfig

/**
 * The notice Remote Config's brokerAlertMessages holds for a broker (matched by its short name in
 * the shown broker name); empty when there is none.
 */
class BrokerAlertMessageSource(private val gson: Gson) {
    fun getAlertMessage(brokerName: String): String {
        val json = FirebaseRemoteConfig.getInstance().getString(RemoteConfigKey.BrokerAlertMessages)
        val configs: List<BrokerRemoteConfig> =
            gson.fromJson(json, object : TypeToken<List<BrokerRemoteConfig>>() {}.type) ?: emptyList()
        // Empty nicknames are skipped because they would match any name. The first match in config
        // order wins, and a match with no message still gives an empty string.
        return configs.firstOrNull { it.brokerNickName.isNotEmpty() && brokerName.contains(it.brokerNickName) }
            ?.unimportableMsg.orEmpty()
    }
}
