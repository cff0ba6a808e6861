/*
 * Builds a SecuritiesLendingViewModel whose only dependency, sluc, is resolved from the scope. It
 * does not read definition parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.securitieslending.SecuritiesLendingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SecuritiesLendingViewModelDefinition : (Scope, DefinitionParameters) -> SecuritiesLendingViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SecuritiesLendingViewModel {
        // The binding type for sluc is inferred from the constructor.
        return SecuritiesLendingViewModel(sluc = scope.get())
    }
}
