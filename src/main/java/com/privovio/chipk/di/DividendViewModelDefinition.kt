/*
 * Supplies a DividendViewModel to Koin by resolving its single DividendHistoryUseCase from the
 * scope. Definition parameters are not read, so callers need not pass any.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.dividend.DividendViewModel
import module.usecase.dividend.DividendHistoryUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DividendViewModelDefinition : Function2<Scope, DefinitionParameters, DividendViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DividendViewModel {
        val dividendHistoryUseCase = scope.get<DividendHistoryUseCase>()
        return DividendViewModel(dividendHistoryUseCase)
    }
}
