/*
 * Holds one broker entry from the remote-config JSON list; fields absent from the JSON keep these
 * defaults.
 */
package module.repository.inventory.importablebrokers

import com.google.gson.annotations.SerializedName

data class BrokerRemoteConfig(
    @SerializedName("name")
    val brokerNickName: String = "",

    @SerializedName("isShowToNewUser")
    val isShowToNewUser: Boolean = true,

    @SerializedName("alertMessage")
    val unimportableMsg: String = ""
)
