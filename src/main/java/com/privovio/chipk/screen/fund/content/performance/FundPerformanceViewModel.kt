package com.privovio.chipk.screen.fund.content.performance

import androidx.lifecycle.ViewModel
import module.usecase.fund.FundNetAssetValueUseCase

/** The fund page's performance (over net asset values, as its factory gives); its screen is not in this tree, so only its Koin definition builds it. */
class FundPerformanceViewModel(
    private val fnavuc: FundNetAssetValueUseCase
) : ViewModel()
