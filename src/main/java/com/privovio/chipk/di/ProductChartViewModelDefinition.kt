/*
 * Returns a new ProductChartViewModel for each invoke call, needing nothing from the Koin scope
 * and ignoring any definition parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.product.chart.ProductChartViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductChartViewModelDefinition: Function2<Scope, DefinitionParameters, ProductChartViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductChartViewModel {
        return ProductChartViewModel()
    }
}
