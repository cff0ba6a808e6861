package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.securitieslending

import androidx.lifecycle.ViewModel
import module.usecase.securitieslending.SecuritiesLendingUseCase

/** The stock page's securities-lending tab; its screen is not in this tree, so only its Koin definition builds it. */
class SecuritiesLendingViewModel(
    private val sluc: SecuritiesLendingUseCase
) : ViewModel()
