/*
 * Creates a ProductRealtimeViewModel when Koin resolves it; the view model takes no constructor
 * arguments, so neither the scope nor the parameters are used.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.indexbargainingchip.tab.realtime.ProductRealtimeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [ProductRealtimeViewModel]
 */
internal object ProductRealtimeViewModelDefinition :
    Function2<Scope, DefinitionParameters, ProductRealtimeViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductRealtimeViewModel {
        return ProductRealtimeViewModel()
    }
}
