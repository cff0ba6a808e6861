/*
 * Holds the data for one pending-order row: its side, the kind of price, the reference and limit
 * prices used for colouring, the volume, and the width fraction of its bar.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder

import module.usecase.stocknamemap.StockProperty

data class UnexecutedOrder(
    val orderType: OrderType,
    val price: Price,
    /**
     * 昨收, 用於顯示價格
     */
    val referencePrice: Double,
    /**
     * 漲停價
     */
    val limitUp: Double,
    /**
     * 跌停價
     */
    val limitDown: Double,
    val volume: Long,
    /**
     * bar的百分比
     */
    val barPercentage: Float,
    val property: StockProperty = StockProperty.STOCK
) {
    enum class OrderType {
        Bid,
        Ask
    }

    /**
     * With None, the view holder shows "-" for both the price and the volume.
     */
    sealed class Price {
        object None : Price()
        object Market : Price()
        data class Limit(val price: Double) : Price()
    }
}
