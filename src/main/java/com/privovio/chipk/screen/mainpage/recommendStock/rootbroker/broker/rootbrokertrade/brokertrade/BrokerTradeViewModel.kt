package com.privovio.chipk.screen.mainpage.recommendStock.rootbroker.broker.rootbrokertrade.brokertrade

import androidx.lifecycle.ViewModel
import module.usecase.brokertradestock.BrokerTradeStockUseCase
import module.usecase.brokertradestock.UseCaseBrokerTradeStockType

/** A broker's trades in one stock; its screen is not in this code, so it only holds what its definition gives it. */
class BrokerTradeViewModel(
    private val brokerType: UseCaseBrokerTradeStockType,
    private val stockCode: String,
    private val brokerTradeStockUseCase: BrokerTradeStockUseCase
) : ViewModel()
