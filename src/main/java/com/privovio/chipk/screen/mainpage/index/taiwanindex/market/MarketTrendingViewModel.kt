package com.privovio.chipk.screen.mainpage.index.taiwanindex.market

import androidx.lifecycle.ViewModel
import com.privovio.mobilebackend.mobileService.MobileService
import module.usecase.product.GetProductUseCase

/**
 * The Taiwan index tab's market trend; its screen is not in this tree, so only its constructor is.
 */
class MarketTrendingViewModel(
    private val getProductUseCase: GetProductUseCase,
    private val mobileService: MobileService
) : ViewModel()
