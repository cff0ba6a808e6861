/*
 * Creates a PopularStocksUseCaseImpl from a PopularStocksRepository and a StockNameMappingUseCase,
 * both resolved unqualified from the given scope. Unlike several neighbouring factories, it builds
 * no repository itself, so the repository must already be declared where this scope can resolve
 * it.
 */
package com.privovio.chipk.di

import kotlin.jvm.functions.Function2
import module.repository.popularstocks.PopularStocksRepository
import module.usecase.popularstocks.PopularStocksUseCaseImpl
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: PopularStocksUseCaseImplFactory


@Suppress("UNCHECKED_CAST")
internal object PopularStocksUseCaseImplFactory : Function2<Scope, DefinitionParameters, PopularStocksUseCaseImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): PopularStocksUseCaseImpl {
		val dataParam1 = p1.get<PopularStocksRepository>(PopularStocksRepository::class, null, null)
		val otherParam2 = p1.get<StockNameMappingUseCase>(StockNameMappingUseCase::class, null, null)
		return PopularStocksUseCaseImpl(dataParam1, otherParam2)
	}
}
