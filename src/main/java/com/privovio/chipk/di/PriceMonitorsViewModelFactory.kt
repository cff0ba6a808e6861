/*
 * Builds a PriceMonitorsViewModel for Koin from the PriceMonitorUseCase, which the setting factory
 * also resolves, and a StockNameMappingUseCase, both taken from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitors.PriceMonitorsViewModel
import module.usecase.pricemonitor.PriceMonitorUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PriceMonitorsViewModelFactory : (Scope, DefinitionParameters) -> PriceMonitorsViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): PriceMonitorsViewModel {
        val pmuc = scope.get<PriceMonitorUseCase>()
        // Each get call throws a Koin error if no matching definition is registered, so
        // construction fails before the view model exists.
        val snmuc = scope.get<StockNameMappingUseCase>()
        return PriceMonitorsViewModel(pmuc, snmuc)
    }
}
