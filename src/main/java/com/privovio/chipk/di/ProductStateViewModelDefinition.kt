/*
 * Builds a ProductStateViewModel by resolving its only dependency, ProductInstantChartUseCase,
 * from the Koin scope and passing it positionally. Definition parameters are not read.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.product.ProductStateViewModel
import module.usecase.productinstantchart.ProductInstantChartUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductStateViewModelDefinition: Function2<Scope, DefinitionParameters, ProductStateViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductStateViewModel {
        val productInstantChartUseCase = scope.get<ProductInstantChartUseCase>()
        return ProductStateViewModel(productInstantChartUseCase)
    }
}
