package com.privovio.chipk.screen.indexbargainingchip.tab.compositechange

import androidx.lifecycle.ViewModel
import module.usecase.compositechange.MarketCompositeChangeUseCase

/** The index page's composite-change tab; its screen is not in this tree, so only its Koin definition builds it. */
class CompositeChangeViewModel(
    private val market: Market,
    private val mccuc: MarketCompositeChangeUseCase
) : ViewModel()
