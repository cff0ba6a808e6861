package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.profit

import androidx.lifecycle.ViewModel
import module.usecase.profit.EpsUseCase
import module.usecase.profit.ProfitUseCase
import module.usecase.profit.RoeUseCase

/** The stock page's profit tab; its screen is not in this tree, so only its Koin definition builds it. */
class ProfitViewModel(
    private val puc: ProfitUseCase,
    private val roeuc: RoeUseCase,
    private val epsuc: EpsUseCase
) : ViewModel()
