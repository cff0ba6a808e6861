package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailindustrydashboard

import androidx.lifecycle.ViewModel
import module.usecase.productinstantchart.ProductInstantChartUseCase

/**
 * The industry dashboard; its screen is not in this tree, so only its constructor is.
 */
class DetailIndustryDashboardViewModel(
    private val productInstantChartUseCase: ProductInstantChartUseCase
) : ViewModel()
