/*
 * Wires a MainForceHiddenUseCaseImpl. A RealTimeAfterMarketWeb and a Gson are resolved and
 * combined into a new MainForceHiddenRepositoryImpl. That repository is passed, together with a
 * resolved StockNameMappingUseCase, to the use case. The steps mirror
 * MainForcePouredUseCaseImplFactory.
 */
package com.privovio.chipk.di

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import module.repository.mainforcehidden.MainForceHiddenRepositoryImpl
import module.usecase.mainforcehidden.MainForceHiddenUseCaseImpl
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: MainForceHiddenUseCaseImplFactory


@Suppress("UNCHECKED_CAST")
internal object MainForceHiddenUseCaseImplFactory : Function2<Scope, DefinitionParameters, MainForceHiddenUseCaseImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): MainForceHiddenUseCaseImpl {
		val backendParam1 = p1.get<RealTimeAfterMarketWeb>(RealTimeAfterMarketWeb::class, null, null)
		val otherParam2 = p1.get<Gson>(Gson::class, null, null)
		// The repository is constructed on each call rather than looked up, so it lives only
		// inside the returned use case.
		val dataParam3 = MainForceHiddenRepositoryImpl(backendParam1, otherParam2)
		val otherParam4 = p1.get<StockNameMappingUseCase>(StockNameMappingUseCase::class, null, null)
		return MainForceHiddenUseCaseImpl(dataParam3, otherParam4)
	}
}
