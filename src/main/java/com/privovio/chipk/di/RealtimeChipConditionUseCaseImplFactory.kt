/*
 * Creates a RealtimeChipConditionUseCaseImpl from three resolved dependencies. The repository and
 * the name-mapping use case are looked up without qualifiers, and the InstantTickUseCase is looked
 * up under webSocketStockTick2.
 */
package com.privovio.chipk.di

import kotlin.jvm.functions.Function2
import module.repository.realtimechipcondition.RealtimeChipConditionRepository
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.realtimechipcondition.RealtimeChipConditionUseCaseImpl
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: RealtimeChipConditionUseCaseImplFactory


@Suppress("UNCHECKED_CAST")
internal object RealtimeChipConditionUseCaseImplFactory : Function2<Scope, DefinitionParameters, RealtimeChipConditionUseCaseImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): RealtimeChipConditionUseCaseImpl {
		val dataParam1 = p1.get<RealtimeChipConditionRepository>(RealtimeChipConditionRepository::class, null, null)
		// The qualifier must match the InstantTickUseCase declaration.
		// LeaderboardUseCaseImplFactory and StockContributionUseCaseImplFactory ask for the same
		// one, so all three receive what that definition supplies.
		val otherParam2 = p1.get<InstantTickUseCase>(InstantTickUseCase::class, webSocketStockTick2, null)
		val otherParam3 = p1.get<StockNameMappingUseCase>(StockNameMappingUseCase::class, null, null)
		return RealtimeChipConditionUseCaseImpl(dataParam1, otherParam2, otherParam3)
	}
}
