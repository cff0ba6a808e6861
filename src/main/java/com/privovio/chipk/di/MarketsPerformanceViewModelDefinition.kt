/*
 * Returns a new MarketsPerformanceViewModel on every invocation. It takes no constructor
 * arguments, so nothing is resolved from the scope and definition parameters are ignored.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.marketsperformance.MarketsPerformanceViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MarketsPerformanceViewModelDefinition : Function2<Scope, DefinitionParameters, MarketsPerformanceViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MarketsPerformanceViewModel {
        return MarketsPerformanceViewModel()
    }
}
