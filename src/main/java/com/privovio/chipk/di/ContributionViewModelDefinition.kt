/*
 * Koin recipe that builds ContributionViewModel, fetching its stock contribution use case from the
 * container by type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution.ContributionViewModel

import org.koin.core.definition.Definition

internal val ContributionViewModelDefinition: Definition<ContributionViewModel> = {
    ContributionViewModel(
        stockContributionUseCase = get()
    )
}
