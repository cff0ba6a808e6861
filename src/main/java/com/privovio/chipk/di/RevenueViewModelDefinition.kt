/*
 * Koin recipe that builds RevenueViewModel, resolving the revenue use case from the container by
 * type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.revenue.RevenueViewModel

import org.koin.core.definition.Definition

internal val RevenueViewModelDefinition: Definition<RevenueViewModel> = {
    RevenueViewModel(
        revenueUseCase = get()
    )
}
