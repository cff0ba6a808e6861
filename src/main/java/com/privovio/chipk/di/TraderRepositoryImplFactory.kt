/*
 * Creates a TraderRepositoryImpl by resolving a RealTimeAfterMarketWeb, a DiskCache and a Gson
 * from the given scope, none of them qualified, and passing them in that order.
 */
package com.privovio.chipk.di

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import module.cache.DiskCache
import module.repository.trader.TraderRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: TraderRepositoryImplFactory


@Suppress("UNCHECKED_CAST")
internal object TraderRepositoryImplFactory : Function2<Scope, DefinitionParameters, TraderRepositoryImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): TraderRepositoryImpl {
		val backendParam1 = p1.get<RealTimeAfterMarketWeb>(RealTimeAfterMarketWeb::class, null, null)
		val dataParam2 = p1.get<DiskCache>(DiskCache::class, null, null)
		val otherParam3 = p1.get<Gson>(Gson::class, null, null)
		// DiskCache comes before Gson here, the reverse of AllStockListRepositoryImplFactory, so
		// argument order follows each constructor rather than one shared pattern.
		return TraderRepositoryImpl(backendParam1, dataParam2, otherParam3)
	}
}
