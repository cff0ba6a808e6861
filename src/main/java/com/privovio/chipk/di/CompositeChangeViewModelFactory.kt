/*
 * Creates a CompositeChangeViewModel for Koin from one Market supplied by the caller plus one
 * dependency resolved from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.indexbargainingchip.tab.compositechange.CompositeChangeViewModel
import com.privovio.chipk.screen.indexbargainingchip.tab.compositechange.Market
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CompositeChangeViewModelFactory :
    (Scope, DefinitionParameters) -> CompositeChangeViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CompositeChangeViewModel {
        // Destructuring reads the first definition parameter as a Market, so the caller must pass
        // a Market first or creation throws.
        val (market: Market) = parameters
        return CompositeChangeViewModel(
            market = market,
            mccuc = scope.get()
        )
    }
}
