/*
 * Builds a PriceMonitorSettingViewModel for Koin from two scope-resolved use cases: the stock
 * profile one and the price monitor one.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitorsetting.PriceMonitorSettingViewModel
import module.usecase.pricemonitor.PriceMonitorUseCase
import module.usecase.stockprofile.StockProfileUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PriceMonitorSettingViewModelFactory : (Scope, DefinitionParameters) -> PriceMonitorSettingViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): PriceMonitorSettingViewModel {
        val spuc = scope.get<StockProfileUseCase>()
        val pmuc = scope.get<PriceMonitorUseCase>()
        // The argument order must match the constructor, with the stock profile use case first and
        // the price monitor use case second.
        return PriceMonitorSettingViewModel(spuc, pmuc)
    }
}
