/*
 * Merges successful per-broker import results into the stored, encrypted broker list and records
 * when inventory was last synced. Diffs that carry an exception are ignored. Each matching broker
 * gets its holdings, account, password and import time replaced and is marked imported. The whole
 * list is then re-stored, newest import first.
 */
package module.usecase.inventory

import com.privovio.mobilebackend.chipk.variable.inventory.InventoryDiff
import io.reactivex.functions.Consumer
import module.SharedPreferencesManager
import module.TimeUtils

/**
 * Applies the inventory diffs without errors to the stored brokers and saves them
 */
class InventoryDiffConsumer<T>(
    private val useCase: InventoryDiffUseCase
) :
    Consumer<HashMap<String, InventoryDiff>> {

    override fun accept(inventoryDiff: HashMap<String, InventoryDiff>) {
        val validDiff = inventoryDiff.values
            .filter { diff -> diff.exception == null }
        // Returning here leaves both the store and the sync time untouched when the map is empty
        // or every diff failed.
        if (validDiff.isEmpty()) return

        val brokers = useCase.inventoryEncryption.getCurrentInventory()
        for (diff in validDiff) {
            val broker =
                brokers.firstOrNull { importedStatus -> importedStatus.brokerId == diff.brokerId }
            // A diff whose brokerId matches no stored broker is dropped, and only the first broker
            // with that id is updated.
            broker?.apply {
                inventories = diff.inventories
                account = diff.account
                password = diff.password
                importTime = diff.importTime
                importStatus = true
            }
        }

        // Store
        useCase.inventoryEncryption
            .encryptAndStore(brokers.sortedByDescending { broker -> broker.importTime })

        // InventorySyncTime
        val times = brokers.map { obj -> obj.importTime }.filter { time -> time != -1L }
        // The sync time is the latest importTime across all brokers, skipping -1, and maxOrNull
        // passes null when none remain.
        SharedPreferencesManager.getInstance()
            .setInventorySyncTime(TimeUtils.getInventoryDateFormat(times.maxOrNull()))
    }
}
