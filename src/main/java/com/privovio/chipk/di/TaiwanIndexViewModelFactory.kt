/*
 * Builds a TaiwanIndexViewModel for Koin from three dependencies resolved from the calling scope.
 * The definition parameters are never read.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.index.taiwanindex.TaiwanIndexViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaiwanIndexViewModelFactory : (Scope, DefinitionParameters) -> TaiwanIndexViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TaiwanIndexViewModel {
        // Only the tick use case is looked up with the longPollingStockTick qualifier, which
        // selects that named definition. The other two resolve by type.
        return TaiwanIndexViewModel(
            instantTickUseCase = scope.get(longPollingStockTick),
            getProductUseCase = scope.get(),
            sendUsSuggestionUseCase = scope.get()
        )
    }
}
