// Stand-in for the maker's mobilebackend library: a broker account's holdings as the inventory service sends them.
package com.privovio.mobilebackend.chipk.variable.inventory.websocket.response

data class InventoryInfo(val inventories: List<Inventory> = emptyList()) {
    /** One stock held at the broker, with a detail per trading type (0 spot, 1 margin, 2 short, 3 ESB). */
    data class Inventory(val stockId: String = "", val inventoryDetails: List<InventoryDetail>? = null) {
        data class InventoryDetail(
            val tradingType: Int? = null,
            val share: Int? = null,
            val tradeCost: Double? = null,
            val avgCost: Double? = null,
            val avgPrice: Double? = null,
            val estimatedFee: Double? = null,
            val fee: Double? = null
        )
    }
}
