// Stand-in for the maker's mobilebackend library: the outcome of syncing one imported broker.
package com.privovio.mobilebackend.chipk.variable.inventory

import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo

/** The broker's holdings now, with the credentials used; [exception] is set when the sync failed. */
data class InventoryDiff(
    val brokerId: String,
    val brokerName: String,
    val inventories: List<InventoryInfo.Inventory>?,
    val account: String,
    val password: String,
    val importTime: Long,
    val exception: Throwable? = null
)
