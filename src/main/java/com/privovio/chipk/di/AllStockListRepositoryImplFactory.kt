/*
 * Creates an AllStockListRepositoryImpl for Koin. It resolves a RealTimeAfterMarketWeb, a Gson and
 * a DiskCache from the given scope, none of them qualified, and hands them to the constructor in
 * that order.
 */
package com.privovio.chipk.di

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import module.cache.DiskCache
import module.repository.dtnostocks.AllStockListRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: AllStockListRepositoryImplFactory


@Suppress("UNCHECKED_CAST")
internal object AllStockListRepositoryImplFactory : Function2<Scope, DefinitionParameters, AllStockListRepositoryImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): AllStockListRepositoryImpl {
		val backendParam1 = p1.get<RealTimeAfterMarketWeb>(RealTimeAfterMarketWeb::class, null, null)
		val dataParam2 = p1.get<Gson>(Gson::class, null, null)
		val dataParam3 = p1.get<DiskCache>(DiskCache::class, null, null)
		// Arguments are positional: the backend goes first, then Gson, then DiskCache.
		// TraderRepositoryImplFactory passes DiskCache before Gson, so the two calls do not share
		// one pattern.
		return AllStockListRepositoryImpl(backendParam1, dataParam2, dataParam3)
	}
}
