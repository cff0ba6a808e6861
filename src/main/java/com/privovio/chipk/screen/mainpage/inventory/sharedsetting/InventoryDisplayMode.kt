/*
 * Each mode carries a label for its layout type, read through getLayoutTypeName because the field
 * is private.
 */
package com.privovio.chipk.screen.mainpage.inventory.sharedsetting

/** The holdings shown as a list or as a grid. */
enum class InventoryDisplayMode(private val layoutTypeName: String) {
    LIST("條列"),
    GRID("方塊");

    fun getLayoutTypeName() = layoutTypeName
}
