/*
 * Builds a LeaderboardUseCaseImpl from two parts: a LeaderboardRepositoryImpl constructed here
 * from the resolved MobileService and User, and an InstantTickUseCase resolved from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.mobileService.MobileService
import module.repository.leaderboard.LeaderboardRepositoryImpl
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.stockleaderboard.LeaderboardUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: LeaderboardUseCaseImplFactory


@Suppress("UNCHECKED_CAST")
internal object LeaderboardUseCaseImplFactory : Function2<Scope, DefinitionParameters, LeaderboardUseCaseImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): LeaderboardUseCaseImpl {
		val backendParam1 = p1.get<MobileService>(MobileService::class, null, null)
		val otherParam2 = p1.get<User>(User::class, null, null)
		// A new repository is made on each invocation and is not shared with other definitions.
		val dataParam3 = LeaderboardRepositoryImpl(backendParam1, otherParam2)
		// Only this lookup is qualified, by webSocketStockTick2, so it matches just the
		// InstantTickUseCase declared under that qualifier.
		val otherParam4 = p1.get<InstantTickUseCase>(InstantTickUseCase::class, webSocketStockTick2, null)
		return LeaderboardUseCaseImpl(dataParam3, otherParam4)
	}
}
