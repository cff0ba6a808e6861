/*
 * Holds which contribution type is selected, defaulting to POSITIVE, plus the positive and
 * negative contribution lists, which both start empty.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.contribution

data class IndexContributionViewState(
    val stateFlag : ContributionType = ContributionType.POSITIVE,
    val positiveContribution : List<IndexContributionData> = emptyList(),
    val negativeContribution : List<IndexContributionData> = emptyList(),
)
