/*
 * Koin definition function that creates an InvestorViewModel with no dependencies and reads
 * neither the scope nor the passed parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.investor.InvestorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InvestorViewModelFactory : Function2<Scope, DefinitionParameters, InvestorViewModel> {
    override fun invoke(scope: Scope, it: DefinitionParameters): InvestorViewModel {
        return InvestorViewModel()
    }
}
