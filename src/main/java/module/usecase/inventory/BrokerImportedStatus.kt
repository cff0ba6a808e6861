/*
 * A mutable record of one broker's import. InventoryEncryption stores it encrypted as part of a
 * list, and the diff use case reads it back.
 */
package module.usecase.inventory

import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo

/**
 * A broker the member can import from, with the holdings and credentials of the last import;
 * importTime is -1 until an import succeeds.
 */
data class BrokerImportedStatus(
    val brokerId: String,
    val brokerName: String,
    var inventories: List<InventoryInfo.Inventory>? = null,
    var account: String = "",
    var password: String = "",
    var importTime: Long = -1L,
    var importStatus: Boolean = false
) {
    /** Back to not imported: holdings and credentials are forgotten. */
    fun resetImportedStatus() {
        // Resets every field to its constructor default, so a reset status equals a newly built
        // one with the same broker id and name.
        inventories = null
        account = ""
        password = ""
        importTime = -1L
        importStatus = false
    }
}
