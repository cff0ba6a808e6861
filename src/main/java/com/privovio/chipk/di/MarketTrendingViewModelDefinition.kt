/*
 * Creates a MarketTrendingViewModel by resolving GetProductUseCase and MobileService from the
 * scope and passing them positionally, so their order must match the constructor's parameter
 * order. Definition parameters are unused.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.index.taiwanindex.market.MarketTrendingViewModel
import com.privovio.mobilebackend.mobileService.MobileService
import module.usecase.product.GetProductUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MarketTrendingViewModelDefinition : Function2<Scope, DefinitionParameters, MarketTrendingViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MarketTrendingViewModel {
        val getProductUseCase = scope.get<GetProductUseCase>()
        val mobileService = scope.get<MobileService>()
        return MarketTrendingViewModel(getProductUseCase, mobileService)
    }
}
