/*
 * Holds one stock row for the main-force-hidden list, with the quote fields defaulting to
 * Float.NaN when no price values are given.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcehidden

import module.usecase.stocknamemap.StockProperty

/**
 * isLocked is the only var, so it can change on an existing row, while the other fields change
 * only through copy().
 */
data class MainForceHiddenData(
    val stockId: String,
    val stockName: String,
    val stockProperty: StockProperty,
    val chipConcentration: Double,
    val stockPrice: Float = Float.NaN,
    val stockPriceChange: Float = Float.NaN,
    val stockPriceLimitDown: Float = Float.NaN,
    val stockPriceLimitUp: Float = Float.NaN,
    val stockQuoteChange: Float = Float.NaN,
    var isLocked: Boolean = false,
)
