/*
 * Assembles a GetAccessLinkUseCaseImpl. A MobileService and a User are resolved from the scope and
 * wrapped in a fresh AccessLinkRepositoryImpl, and that repository is handed to the use case.
 */
package com.privovio.chipk.di

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.mobileService.MobileService
import kotlin.jvm.functions.Function2
import module.repository.accesslink.AccessLinkRepositoryImpl
import module.usecase.accesslink.GetAccessLinkUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: GetAccessLinkUseCaseImplFactory


@Suppress("UNCHECKED_CAST")
internal object GetAccessLinkUseCaseImplFactory : Function2<Scope, DefinitionParameters, GetAccessLinkUseCaseImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): GetAccessLinkUseCaseImpl {
		val backendParam1 = p1.get<MobileService>(MobileService::class, null, null)
		val otherParam2 = p1.get<User>(User::class, null, null)
		// The repository is built here rather than resolved, so each invocation creates a new one
		// that no other definition shares.
		val dataParam3 = AccessLinkRepositoryImpl(backendParam1, otherParam2)
		return GetAccessLinkUseCaseImpl(dataParam3)
	}
}
