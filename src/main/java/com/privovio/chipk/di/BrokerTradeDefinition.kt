/*
 * Koin factory function that builds a BrokerTradeViewModel from two call-site parameters plus a
 * BrokerTradeStockUseCase resolved from the current scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.recommendStock.rootbroker.broker.rootbrokertrade.brokertrade.BrokerTradeViewModel
import module.usecase.brokertradestock.BrokerTradeStockUseCase
import module.usecase.brokertradestock.UseCaseBrokerTradeStockType
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrokerTradeDefinition :
    (Scope, DefinitionParameters) -> BrokerTradeViewModel {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): BrokerTradeViewModel {
        // Destructuring is positional, so callers must pass the broker type first and the stock
        // code second, each of exactly these types.
        val (
            brokerType: UseCaseBrokerTradeStockType,
            stockCode: String
        ) = parameter
        val brokerTradeStockUseCase: BrokerTradeStockUseCase = scope.get()
        return BrokerTradeViewModel(brokerType, stockCode, brokerTradeStockUseCase)
    }
}
