/*
 * Builds a StockProfileUseCaseImpl around a StockProfileRepositoryImpl created here from a
 * resolved DataService, DiskCache and User. Only the use case is returned, and the repository is
 * not registered by this code, so each call makes a fresh one.
 */
package com.privovio.chipk.di

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.dataservice.DataService
import kotlin.jvm.functions.Function2
import module.cache.DiskCache
import module.repository.stockprofile.StockProfileRepositoryImpl
import module.usecase.stockprofile.StockProfileUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: StockProfileUseCaseImplFactory


@Suppress("UNCHECKED_CAST")
internal object StockProfileUseCaseImplFactory : Function2<Scope, DefinitionParameters, StockProfileUseCaseImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): StockProfileUseCaseImpl {
		val dataParam1 = p1.get<DataService>(DataService::class, null, null)
		val dataParam2 = p1.get<DiskCache>(DiskCache::class, null, null)
		val otherParam3 = p1.get<User>(User::class, null, null)
		val dataParam4 = StockProfileRepositoryImpl(dataParam1, dataParam2, otherParam3)
		return StockProfileUseCaseImpl(dataParam4)
	}
}
