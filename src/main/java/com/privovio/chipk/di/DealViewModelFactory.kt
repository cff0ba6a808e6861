/*
 * Koin definition function that builds a DealViewModel from a MobileService, a User and the
 * odd-lot trade use case, all resolved from the calling scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal.DealViewModel
import com.privovio.mobilebackend.mobileService.MobileService
import module.usecase.oddlot.trade.OddLotTradeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DealViewModelFactory : Function2<Scope, DefinitionParameters, DealViewModel> {
    override fun invoke(scope: Scope, it: DefinitionParameters): DealViewModel {
        val service: MobileService = scope.get()
        // The User comes from the scope like the other dependencies, not from the passed
        // parameters.
        val user: User = scope.get()
        val oddLotTradeUseCase: OddLotTradeUseCase = scope.get()
        return DealViewModel(service, user, oddLotTradeUseCase)
    }
}
