/*
 * Koin definition for KChartSharedViewModel that resolves all six dependencies from the scope by
 * their constructor types and ignores the definition parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.root.KChartSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object KChartSharedViewModelDefinition : ((Scope, DefinitionParameters) -> KChartSharedViewModel) {
    override fun invoke(scope: Scope, params: DefinitionParameters): KChartSharedViewModel {
        // Each get is typed by its named parameter, so reordering these arguments changes nothing.
        return KChartSharedViewModel(
            chipKSharedPreferences = scope.get(),
            authTypeSource = scope.get(),
            stockSource = scope.get(),
            instantKSource = scope.get(),
            mainChartTypeSource = scope.get(),
            stockNameMappingUseCase = scope.get()
        )
    }
}
