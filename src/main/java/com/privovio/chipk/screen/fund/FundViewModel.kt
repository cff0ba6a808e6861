package com.privovio.chipk.screen.fund

import androidx.lifecycle.ViewModel
import module.usecase.fund.FundPerformanceUseCase

/** The fund page's ViewModel; its screen is not in this tree, so only its Koin definition builds it. */
class FundViewModel(
    private val companyId: String,
    private val productId: String,
    private val initPeriod: FundPeriod,
    private val fundPerformanceUseCase: FundPerformanceUseCase
) : ViewModel()
