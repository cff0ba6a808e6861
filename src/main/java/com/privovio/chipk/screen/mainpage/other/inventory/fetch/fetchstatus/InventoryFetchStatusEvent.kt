/*
 * Each value matches one tap in a fetch-list row: import, remove, or open the holdings.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.fetch.fetchstatus

/** What the member asked of a broker's row in the fetch list. */
enum class InventoryFetchStatusEvent {
    RUN_IMPORT_INVENTORY,
    RUN_UN_IMPORT_INVENTORY,
    SHOW_INVENTORY
}
