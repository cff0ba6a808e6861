package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.calendar

import androidx.lifecycle.ViewModel
import module.usecase.companycalendar.CompanyCalendarUseCase

/** The stock page's company-calendar tab; its screen is not in this tree, so only its Koin definition builds it. */
class CompanyCalendarViewModel(
    private val companyCalendarUseCase: CompanyCalendarUseCase
) : ViewModel()
