/*
 * Builds a StockContributionUseCaseImpl in two stages. First, a RealTimeAfterMarketWeb, a Gson and
 * a DiskCache are resolved and fed into a new StocksProportionRepositoryImpl. Then that repository
 * and an InstantTickUseCase qualified by webSocketStockTick2 go to the use case.
 */
package com.privovio.chipk.di

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import module.cache.DiskCache
import module.repository.stockproportion.StocksProportionRepositoryImpl
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.stockcontribution.StockContributionUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: StockContributionUseCaseImplFactory


@Suppress("UNCHECKED_CAST")
internal object StockContributionUseCaseImplFactory : Function2<Scope, DefinitionParameters, StockContributionUseCaseImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): StockContributionUseCaseImpl {
		val backendParam1 = p1.get<RealTimeAfterMarketWeb>(RealTimeAfterMarketWeb::class, null, null)
		val otherParam2 = p1.get<Gson>(Gson::class, null, null)
		val dataParam3 = p1.get<DiskCache>(DiskCache::class, null, null)
		// The repository is created on each invocation and takes the backend, Gson and DiskCache
		// in that positional order.
		val dataParam4 = StocksProportionRepositoryImpl(backendParam1, otherParam2, dataParam3)
		// This uses the same webSocketStockTick2 qualifier as the leaderboard and realtime chip
		// condition factories.
		val otherParam5 = p1.get<InstantTickUseCase>(InstantTickUseCase::class, webSocketStockTick2, null)
		return StockContributionUseCaseImpl(dataParam4, otherParam5)
	}
}
