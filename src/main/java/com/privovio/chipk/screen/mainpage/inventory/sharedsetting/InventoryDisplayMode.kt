package com.privovio.chipk.screen.mainpage.inventory.sharedsetting

/** The holdings shown as a list or as a grid. */
enum class InventoryDisplayMode {
    LIST,
    GRID
}
