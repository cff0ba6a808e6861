/*
 * Immutable screen state holding the gainer and loser lists, both empty until the first result.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution

data class ContributionViewState(
    val positiveContribution: List<StockContribution> = emptyList(),
    val negativeContribution: List<StockContribution> = emptyList(),
)
