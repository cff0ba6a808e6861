package com.privovio.chipk.screen.fund.content.heldstockhistory

import androidx.lifecycle.ViewModel
import module.usecase.fund.FundHeldStockHistoryUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase

/** The fund page's held-stock history; its screen is not in this tree, so only its Koin definition builds it. */
class FundHeldStockViewModel(
    private val stockNameMappingUseCase: StockNameMappingUseCase,
    private val fundHeldStockHistoryUseCase: FundHeldStockHistoryUseCase
) : ViewModel()
