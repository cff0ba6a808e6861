/*
 * Creates a FundHeldStockViewModel when Koin resolves it; the parameters are unused, and both use
 * cases are looked up in the scope by the types the constructor declares.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.fund.content.heldstockhistory.FundHeldStockViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [FundHeldStockViewModel]
 */
internal object FundHeldStockViewModelDefinition :
    Function2<Scope, DefinitionParameters, FundHeldStockViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FundHeldStockViewModel {
        return FundHeldStockViewModel(
            stockNameMappingUseCase = scope.get(),
            fundHeldStockHistoryUseCase = scope.get()
        )
    }
}
