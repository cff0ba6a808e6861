package com.privovio.chipk.screen.mainpage.index.taiwanindex.chart

import androidx.lifecycle.ViewModel
import module.usecase.productinstantchart.ProductInstantChartUseCase

/**
 * The Taiwan index tab's chart page; its screen is not in this tree, so only its constructor is.
 */
class TaiwanIndexChartViewModel(
    private val productInstantChartUseCase: ProductInstantChartUseCase
) : ViewModel()
