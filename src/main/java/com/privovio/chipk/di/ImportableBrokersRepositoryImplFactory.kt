/*
 * Creates an ImportableBrokersRepositoryImpl by resolving four dependencies from the given Koin
 * scope, all without qualifiers, and passing them straight to its constructor.
 */
package com.privovio.chipk.di

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.brokerdatatransmission.BrokerDataTransmissionService
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import module.cache.DiskCache
import module.repository.inventory.importablebrokers.ImportableBrokersRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: ImportableBrokersRepositoryImplFactory


@Suppress("UNCHECKED_CAST")
internal object ImportableBrokersRepositoryImplFactory : Function2<Scope, DefinitionParameters, ImportableBrokersRepositoryImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): ImportableBrokersRepositoryImpl {
		val dataParam1 = p1.get<Gson>(Gson::class, null, null)
		val dataParam2 = p1.get<DiskCache>(DiskCache::class, null, null)
		val otherParam3 = p1.get<User>(User::class, null, null)
		val dataParam4 = p1.get<BrokerDataTransmissionService>(BrokerDataTransmissionService::class, null, null)
		// The constructor order is Gson, DiskCache, User, BrokerDataTransmissionService, which
		// matches the resolution order above. Every lookup runs on each invocation, so the
		// repository receives whatever instances the scope supplies at that moment.
		return ImportableBrokersRepositoryImpl(dataParam1, dataParam2, otherParam3, dataParam4)
	}
}
