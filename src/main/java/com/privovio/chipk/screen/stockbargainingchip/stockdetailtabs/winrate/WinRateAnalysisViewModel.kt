package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.winrate

import androidx.lifecycle.ViewModel
import module.usecase.inventory.WinRateStatsUseCase

/** The stock page's win-rate analysis tab; its screen is not in this tree, so only its Koin definition builds it. */
class WinRateAnalysisViewModel(
    private val winRateStatsUseCase: WinRateStatsUseCase
) : ViewModel()
