/*
 * Builds a LegalPersonViewModel for Koin from the LegalPersonUseCase resolved in the scope,
 * without reading definition parameters; Koin throws if that use case is not registered.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legalperson.LegalPersonViewModel
import module.usecase.legalperson.LegalPersonUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LegalPersonViewModelFactory : (Scope, DefinitionParameters) -> LegalPersonViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): LegalPersonViewModel {
        val lpuc = scope.get<LegalPersonUseCase>()
        return LegalPersonViewModel(lpuc)
    }
}
