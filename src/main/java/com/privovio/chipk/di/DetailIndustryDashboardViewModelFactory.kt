/*
 * Supplies Koin with a DetailIndustryDashboardViewModel built around the
 * ProductInstantChartUseCase resolved from the current scope, without reading any definition
 * parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailindustrydashboard.DetailIndustryDashboardViewModel
import module.usecase.productinstantchart.ProductInstantChartUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Koin's (Scope, DefinitionParameters) function shape lets this object be passed
 * straight to a definition in place of an inline lambda.
 */
object DetailIndustryDashboardViewModelFactory :
    (Scope, DefinitionParameters) -> DetailIndustryDashboardViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): DetailIndustryDashboardViewModel {
        val picuc = scope.get<ProductInstantChartUseCase>()
        return DetailIndustryDashboardViewModel(picuc)
    }
}
