/*
 * Wires a MainForcePouredUseCaseImpl. A RealTimeAfterMarketWeb and a Gson are resolved and
 * combined into a new MainForcePouredRepositoryImpl. That repository is passed, together with a
 * resolved StockNameMappingUseCase, to the use case. The steps mirror
 * MainForceHiddenUseCaseImplFactory.
 */
package com.privovio.chipk.di

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import module.repository.mainforcepoured.MainForcePouredRepositoryImpl
import module.usecase.mainforcepoured.MainForcePouredUseCaseImpl
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: MainForcePouredUseCaseImplFactory


@Suppress("UNCHECKED_CAST")
internal object MainForcePouredUseCaseImplFactory : Function2<Scope, DefinitionParameters, MainForcePouredUseCaseImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): MainForcePouredUseCaseImpl {
		val backendParam1 = p1.get<RealTimeAfterMarketWeb>(RealTimeAfterMarketWeb::class, null, null)
		val otherParam2 = p1.get<Gson>(Gson::class, null, null)
		// The repository is constructed on each call rather than looked up, so it lives only
		// inside the returned use case.
		val dataParam3 = MainForcePouredRepositoryImpl(backendParam1, otherParam2)
		val otherParam4 = p1.get<StockNameMappingUseCase>(StockNameMappingUseCase::class, null, null)
		return MainForcePouredUseCaseImpl(dataParam3, otherParam4)
	}
}
