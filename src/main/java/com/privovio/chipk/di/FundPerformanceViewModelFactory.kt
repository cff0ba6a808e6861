/*
 * Builds a FundPerformanceViewModel for Koin, resolving its single dependency from the calling
 * scope by type. The definition parameters are ignored.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.fund.content.performance.FundPerformanceViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FundPerformanceViewModelFactory : (Scope, DefinitionParameters) -> FundPerformanceViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FundPerformanceViewModel {
        return FundPerformanceViewModel(
            fnavuc = scope.get()
        )
    }
}
