package com.privovio.chipk.screen.marketsperformance.content

import androidx.lifecycle.ViewModel
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.product.GetProductUseCase

/**
 * A page of the markets performance screen; the screen is not in this tree, so only its constructor is.
 */
class MarketPerformanceContentViewModel(
    private val getProductUseCase: GetProductUseCase,
    private val instantTickUseCase: InstantTickUseCase
) : ViewModel()
