package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.dividend

import androidx.lifecycle.ViewModel
import module.usecase.dividend.DividendHistoryUseCase

/** The stock page's dividend tab; its screen is not in this tree, so only its Koin definition builds it. */
class DividendViewModel(
    private val dividendHistoryUseCase: DividendHistoryUseCase
) : ViewModel()
