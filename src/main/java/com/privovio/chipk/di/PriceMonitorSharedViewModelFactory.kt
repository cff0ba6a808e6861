/*
 * Returns a new PriceMonitorSharedViewModel with no dependencies on each call; whether screens
 * share one instance is decided by the Koin registration.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.PriceMonitorSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PriceMonitorSharedViewModelFactory : (Scope, DefinitionParameters) -> PriceMonitorSharedViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): PriceMonitorSharedViewModel {
        return PriceMonitorSharedViewModel()
    }
}
