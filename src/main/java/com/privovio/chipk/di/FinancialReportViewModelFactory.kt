/*
 * Builds a FinancialReportViewModel for Koin by resolving four dependencies from the calling
 * scope. The definition parameters are never read.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.financialreport.FinancialReportViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FinancialReportViewModelFactory : (Scope, DefinitionParameters) -> FinancialReportViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FinancialReportViewModel {
        // Each argument is resolved by its constructor parameter's type, so all four types must be
        // registered.
        return FinancialReportViewModel(
            iuc = scope.get(),
            buc = scope.get(),
            cfuc = scope.get(),
            fruc = scope.get()
        )
    }
}
