/*
 * Resolves MainForcePouredUseCase from domainScope using the stored qualifier. This fits the
 * Function2 shape that MainForcePouredUseCaseDefinition expects for its definition.
 */
package com.privovio.chipk.di

import kotlin.jvm.functions.Function2
import module.usecase.mainforcepoured.MainForcePouredUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Class: MainForcePouredUseCaseFactory


class MainForcePouredUseCaseFactory(
	private val qualifier: Qualifier?
) : Function2<Scope, DefinitionParameters, MainForcePouredUseCase> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): MainForcePouredUseCase {
		// The lookup targets domainScope, not p1, and a null qualifier selects the unqualified
		// definition there.
		return domainScope.get(MainForcePouredUseCase::class, qualifier, null)
	}
}
