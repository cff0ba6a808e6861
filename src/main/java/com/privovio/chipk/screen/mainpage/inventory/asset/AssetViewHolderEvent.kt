/*
 * Names the single action that a holding row reports to the adapter's click listener.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

/** What a tap on a holding's row asks for. */
enum class AssetViewHolderEvent {
    CHECK_STOCK
}
