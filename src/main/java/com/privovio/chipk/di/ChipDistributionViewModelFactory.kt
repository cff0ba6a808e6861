/*
 * Creates a ChipDistributionViewModel for Koin with no dependencies. Both the scope and the
 * definition parameters are unused, and each invocation constructs a new instance.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.distribution.ChipDistributionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChipDistributionViewModelFactory : (Scope, DefinitionParameters) -> ChipDistributionViewModel {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ChipDistributionViewModel {
        return ChipDistributionViewModel()
    }
}
