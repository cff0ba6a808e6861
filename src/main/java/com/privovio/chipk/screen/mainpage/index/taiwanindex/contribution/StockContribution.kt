/*
 * One row of a contribution list; the all-default form serves as a padding placeholder.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution

data class StockContribution(
        val stockId: String = "",
        val stockName: String = "",
        val contribution: Double = Double.NaN,
)
