/*
 * Creates a FundViewModel from three caller parameters and the fund performance use case from the
 * scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.fund.FundPeriod
import com.privovio.chipk.screen.fund.FundViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [FundViewModel]
 */
internal object FundViewModelDefinition :
    Function2<Scope, DefinitionParameters, FundViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FundViewModel {
        // Destructuring reads the parameters by position, so they must be passed as company id,
        // then product id, then initial period.
        val (companyId: String, productId: String, initPeriod: FundPeriod) = parameters
        return FundViewModel(
            companyId = companyId,
            productId = productId,
            initPeriod = initPeriod,
            fundPerformanceUseCase = scope.get()
        )
    }
}
