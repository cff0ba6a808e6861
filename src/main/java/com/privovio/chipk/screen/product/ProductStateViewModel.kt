package com.privovio.chipk.screen.product

import androidx.lifecycle.ViewModel
import module.usecase.productinstantchart.ProductInstantChartUseCase

/** A product's state ViewModel, as di/ProductStateViewModelDefinition builds it (its page is not in this tree). */
class ProductStateViewModel(private val productInstantChartUseCase: ProductInstantChartUseCase) : ViewModel()
