package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.basicinformation

import androidx.lifecycle.ViewModel
import module.usecase.basicinformation.BasicInformationUseCase

/** The stock page's basic-information tab; its screen is not in this tree, so only its Koin definition builds it. */
class BasicInformationViewModel(
    private val basicInformationUseCase: BasicInformationUseCase
) : ViewModel()
