package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.revenue

import androidx.lifecycle.ViewModel
import module.usecase.revenue.RevenueUseCase

/** The stock page's revenue tab; its screen is not in this tree, so only its Koin definition builds it. */
class RevenueViewModel(
    private val revenueUseCase: RevenueUseCase
) : ViewModel()
