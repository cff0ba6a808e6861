package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legalperson

import androidx.lifecycle.ViewModel
import module.usecase.legalperson.LegalPersonUseCase

/** The legal-person (institutional investors) tab's ViewModel; its screen is not in this tree. */
class LegalPersonViewModel(private val legalPersonUseCase: LegalPersonUseCase) : ViewModel()
