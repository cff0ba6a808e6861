/*
 * Creates a fresh DetailMarketsPerformanceSharedViewModel on every call, taking nothing from the
 * scope or parameters; whether screens share one instance depends on how Koin registers it.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance.DetailMarketsPerformanceSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DetailMarketsPerformanceSharedViewModelFactory : (Scope, DefinitionParameters) -> DetailMarketsPerformanceSharedViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): DetailMarketsPerformanceSharedViewModel {
        return DetailMarketsPerformanceSharedViewModel()
    }
}
