/*
 * Creates a ProductKChartViewModel when Koin resolves it, with indexKDataUseCase and
 * futuresKDataUseCase taken from the scope; any parameters are ignored.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.indexbargainingchip.tab.kchart.ProductKChartViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [ProductKChartViewModel]
 */
internal object ProductKChartViewModelDefinition :
    Function2<Scope, DefinitionParameters, ProductKChartViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductKChartViewModel {
        return ProductKChartViewModel(
            indexKDataUseCase = scope.get(),
            futuresKDataUseCase = scope.get()
        )
    }
}
