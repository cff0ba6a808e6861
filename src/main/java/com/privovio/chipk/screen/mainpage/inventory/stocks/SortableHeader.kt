/*
 * Holds the small enums the holdings page passes around: the column headers it can sort by, the
 * one tap event a row sends, and whether loading worked.
 */
package com.privovio.chipk.screen.mainpage.inventory.stocks

/** The holdings list's sortable column headers. */
enum class SortableHeader {
    STOCK,
    PRICE,
    PRICE_CHANGED_PERCENTAGE,
    NONE,
    ONE_DAY_CHIP_CONCENTRATION,
    FIVE_DAY_CHIP_CONCENTRATION,
    TWENTY_DAY_CHIP_CONCENTRATION
}

/** What a tap on a holding asks for. */
enum class ViewHolderEvent {
    CHECK_STOCK
}

/** Whether the holdings could be loaded. */
enum class InventoryStockListState {
    NORMAL,
    LOADING_ERROR
}
