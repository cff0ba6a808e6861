/*
 * Koin factory function that builds an ImportantBrokerPickStockViewModel from one call-site
 * parameter and an ImportantBrokerUseCase looked up in the requesting scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.recommendStock.rootbroker.broker.importantbroker.ImportantBrokerPickStockViewModel
import module.usecase.importantbroker.ImportantBrokerUseCase
import module.usecase.importantbroker.UseCaseImportantBrokerType
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 重要券商選股 definition
 */
internal object ImportantBrokerPickStockDefinition : (Scope, DefinitionParameters) -> ImportantBrokerPickStockViewModel {

    override fun invoke(
        scope: Scope,
        parameter: DefinitionParameters
    ): ImportantBrokerPickStockViewModel {
        // Only the first parameter is read, and it must be a UseCaseImportantBrokerType; any
        // further parameters are ignored.
        val (importantBrokerType: UseCaseImportantBrokerType) = parameter
        val importantBrokerUseCase: ImportantBrokerUseCase = scope.get()
        return ImportantBrokerPickStockViewModel(importantBrokerType, importantBrokerUseCase)
    }
}
