/*
 * Holds one stock's entry: the identity, property and bought/sold figure must be given. The five
 * price and change fields fall back to NaN when omitted, and only isLocked can change after
 * construction.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import module.usecase.stocknamemap.StockProperty

data class MainForcePouredData(
    val stockId: String,
    val stockName: String,
    val stockProperty: StockProperty,
    val boughtSoldOver: Int,
    val stockPrice: Float = Float.NaN,
    val stockPriceChange: Float = Float.NaN,
    val stockPriceLimitDown: Float = Float.NaN,
    val stockPriceLimitUp: Float = Float.NaN,
    val stockQuoteChange: Float = Float.NaN,
    var isLocked: Boolean = false
)
