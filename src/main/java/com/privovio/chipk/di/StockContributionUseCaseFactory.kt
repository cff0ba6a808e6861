/*
 * Resolves StockContributionUseCase from domainScope using the stored qualifier. This fits the
 * Function2 shape that StockContributionUseCaseDefinition expects for its definition.
 */
package com.privovio.chipk.di

import kotlin.jvm.functions.Function2
import module.usecase.stockcontribution.StockContributionUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Class: StockContributionUseCaseFactory


class StockContributionUseCaseFactory(
	private val qualifier: Qualifier?
) : Function2<Scope, DefinitionParameters, StockContributionUseCase> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): StockContributionUseCase {
		// The lookup targets domainScope, not p1, and a null qualifier selects the unqualified
		// definition there.
		return domainScope.get(StockContributionUseCase::class, qualifier, null)
	}
}
