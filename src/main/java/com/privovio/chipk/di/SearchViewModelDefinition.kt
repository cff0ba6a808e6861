/*
 * Builds a SearchViewModel from a PopularStocksUseCase looked up in the Koin scope. The caller's
 * definition parameters are ignored, and a missing binding makes the lookup fail.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.search.SearchViewModel
import module.usecase.popularstocks.PopularStocksUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchViewModelDefinition : Function2<Scope, DefinitionParameters, SearchViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchViewModel {
        val popularStocksUseCase = scope.get<PopularStocksUseCase>()
        return SearchViewModel(popularStocksUseCase)
    }
}
