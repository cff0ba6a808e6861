/*
 * Creates a FundHeldViewModel when Koin resolves it, pairing a caller-given Period with the
 * history use case from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.fundheld.FundHeldViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.fundheld.Period
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [FundHeldViewModel]
 */
internal object FundHeldViewModelDefinition :
    Function2<Scope, DefinitionParameters, FundHeldViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FundHeldViewModel {
        // The first parameter is read as a Period, so the caller must pass one in that position.
        val period = parameters.component1<Period>()

        return FundHeldViewModel(
            inputPeriod = period,
            fundHeldStockHistoryUseCase = scope.get()
        )
    }
}
