/*
 * Koin definition that builds a CompanyCalendarViewModel from one dependency resolved from the
 * scope, with the definition parameters unused.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.calendar.CompanyCalendarViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CompanyCalendarViewModelDefinition : (Scope, DefinitionParameters) -> CompanyCalendarViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): CompanyCalendarViewModel {
        // The type requested by get is inferred from the constructor parameter.
        return CompanyCalendarViewModel(scope.get())
    }
}
