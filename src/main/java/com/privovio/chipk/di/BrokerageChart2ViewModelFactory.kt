/*
 * Builds a BrokerageChart2ViewModel for Koin from the calling scope. The definition parameters are
 * never read.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.brokeragechart2.BrokerageChart2ViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrokerageChart2ViewModelFactory : (Scope, DefinitionParameters) -> BrokerageChart2ViewModel {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BrokerageChart2ViewModel {
        // Each scope.get() resolves by the inferred type of its constructor argument, so creation
        // fails if any of the three types has no definition.
        return BrokerageChart2ViewModel(
            chipKSharedPreferences = scope.get(),
            kDataUseCase = scope.get(),
            brokerageTradeVolumesUseCase = scope.get()
        )
    }
}
