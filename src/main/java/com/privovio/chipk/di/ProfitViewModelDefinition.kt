/*
 * Builds a ProfitViewModel from three scoped dependencies: puc, roeuc and epsuc. It ignores any
 * definition parameters passed in.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.profit.ProfitViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfitViewModelDefinition : (Scope, DefinitionParameters) -> ProfitViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfitViewModel {
        // Each scope.get() infers its binding type from the matching constructor parameter.
        return ProfitViewModel(
            puc = scope.get(),
            roeuc = scope.get(),
            epsuc = scope.get()
        )
    }
}
