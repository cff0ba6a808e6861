/*
 * Koin recipe for WinRateAnalysisViewModel, resolving its win-rate stats use case from the
 * container by type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.winrate.WinRateAnalysisViewModel

import org.koin.core.definition.Definition

internal val WinRateAnalysisViewModelDefinition: Definition<WinRateAnalysisViewModel> = {
    WinRateAnalysisViewModel(
        winRateStatsUseCase = get()
    )
}
