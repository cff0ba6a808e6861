/*
 * One list row; the three numbers stay NaN until values are loaded.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import com.privovio.chipk.model.Industry

data class DetailMarketsPerformanceItem(
    val industry: Industry,
    val industryPrice: Double = Double.NaN,
    val industryPriceChanged: Double = Double.NaN,
    val industryQuoteChanged: Double = Double.NaN
)
