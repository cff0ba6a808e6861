/*
 * Assembles a DetailMarketsPerformanceViewModel from two scope-resolved use cases, product lookup
 * and instant ticks, passed in the constructor's order.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance.DetailMarketsPerformanceViewModel
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.product.GetProductUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DetailMarketsPerformanceViewModelFactory :
    (Scope, DefinitionParameters) -> DetailMarketsPerformanceViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): DetailMarketsPerformanceViewModel {
        val guc = scope.get<GetProductUseCase>()
        // longPollingStockTick is passed as the qualifier, so the InstantTickUseCase registered
        // under it is used rather than an unqualified one.
        val ituc = scope.get<InstantTickUseCase>(longPollingStockTick)
        return DetailMarketsPerformanceViewModel(guc,ituc)
    }
}
