/*
 * Names the requests the inventory tab's floating button raises: expand it, collapse it, or reload
 * the data.
 */
package com.privovio.chipk.screen.mainpage.inventory.sharedsetting

/** What the inventory tab's floating button asks for. */
enum class FloatingActionButtonEvent {
    OPEN_FAB,
    CLOSE_FAB,
    REFRESH
}
