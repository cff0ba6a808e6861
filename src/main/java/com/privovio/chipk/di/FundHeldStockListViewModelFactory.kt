/*
 * Builds a FundHeldStockListViewModel for Koin, resolving its only dependency from the calling
 * scope by the constructor parameter's type. The definition parameters are never read.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.fund.content.heldstocklist.FundHeldStockListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FundHeldStockListViewModelFactory : (Scope, DefinitionParameters) -> FundHeldStockListViewModel {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FundHeldStockListViewModel {
        return FundHeldStockListViewModel(
            fhsluc = scope.get()
        )
    }
}
