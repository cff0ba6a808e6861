/*
 * Builds a MarketPerformanceContentViewModel from a product use case and an instant tick use case,
 * both resolved in the Koin scope, without reading definition parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.marketsperformance.content.MarketPerformanceContentViewModel
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.product.GetProductUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MarketPerformanceContentViewModelDefinition :
    Function2<Scope, DefinitionParameters, MarketPerformanceContentViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MarketPerformanceContentViewModel {
        val getProductUseCase: GetProductUseCase = scope.get()
        // Unlike the index composite and custom group definitions, this asks for the tick use case
        // bound under longPollingStockTick, so these screens draw on different qualified bindings
        // of InstantTickUseCase.
        val instantTickUseCase: InstantTickUseCase = scope.get(
            qualifier = longPollingStockTick
        )
        return MarketPerformanceContentViewModel(
            getProductUseCase = getProductUseCase,
            instantTickUseCase = instantTickUseCase
        )
    }
}
