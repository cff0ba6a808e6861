/*
 * One row of the contribution ranking. Numbers default to NaN so that a missing value differs from
 * zero, and data-class equality drives the adapter's content diff.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.contribution

data class IndexContributionData(
    val rank: Int = 0,
    val stockId: String = "",
    val stockName: String = "",
    val price: Double = Double.NaN,
    val priceChange: Double = Double.NaN,
    val quoteChange: Double = Double.NaN,
    val contribution: Double = Double.NaN,
    val isLock: Boolean = false
)
