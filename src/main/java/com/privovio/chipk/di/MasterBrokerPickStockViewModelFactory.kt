/*
 * Koin definition function for MasterBrokerPickStockViewModel that combines a broker type supplied
 * by the caller with the master broker use case from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.recommendStock.rootbroker.broker.masterbroker.MasterBrokerPickStockViewModel
import module.usecase.masterbroker.MasterBrokerUseCase
import module.usecase.masterbroker.UseCaseMasterBrokerType
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MasterBrokerPickStockViewModelFactory :
    Function2<Scope, DefinitionParameters, MasterBrokerPickStockViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MasterBrokerPickStockViewModel {
        // Destructuring takes the first passed parameter as the type, so the injection site must
        // pass a UseCaseMasterBrokerType as its first parameter.
        val (type: UseCaseMasterBrokerType) = parameters
        val masterBrokerUseCase: MasterBrokerUseCase = scope.get()
        return MasterBrokerPickStockViewModel(type, masterBrokerUseCase)
    }
}
