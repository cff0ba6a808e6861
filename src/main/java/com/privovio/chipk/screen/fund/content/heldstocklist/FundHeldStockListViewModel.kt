package com.privovio.chipk.screen.fund.content.heldstocklist

import androidx.lifecycle.ViewModel
import module.usecase.fund.FundHeldStockListUseCase

/** The fund page's held-stock list; its screen is not in this tree, so only its Koin definition builds it. */
class FundHeldStockListViewModel(
    private val fhsluc: FundHeldStockListUseCase
) : ViewModel()
