/*
 * Koin recipe for IndexContributionViewModel, resolving both its contribution and
 * suggestion-sending use cases by type at creation time.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.indexbargainingchip.tab.contribution.IndexContributionViewModel

import org.koin.core.definition.Definition

internal val IndexContributionViewModelDefinition: Definition<IndexContributionViewModel> = {
    IndexContributionViewModel(
        contributionUseCase = get(),
        sendUsSuggestionUseCase = get()
    )
}
