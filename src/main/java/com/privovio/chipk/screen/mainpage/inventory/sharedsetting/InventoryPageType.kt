/*
 * Names the page that the shared inventory state selects; REALTIME is the default there.
 */
package com.privovio.chipk.screen.mainpage.inventory.sharedsetting

/** The inventory tab's pages: holdings with realtime quotes, after hours, and the forum. */
enum class InventoryPageType {
    REALTIME,
    AFTER_HOURS,
    FORUM
}
