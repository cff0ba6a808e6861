package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.fundheld

import androidx.lifecycle.ViewModel
import module.usecase.fund.FundHeldStockHistoryUseCase

/** The stock page's fund-held tab; its screen is not in this tree, so only its Koin definition builds it. */
class FundHeldViewModel(
    private val inputPeriod: Period,
    private val fundHeldStockHistoryUseCase: FundHeldStockHistoryUseCase
) : ViewModel()
