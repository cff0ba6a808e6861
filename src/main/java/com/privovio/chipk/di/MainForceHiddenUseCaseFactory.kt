/*
 * Resolves MainForceHiddenUseCase from domainScope using the stored qualifier. This fits the
 * Function2 shape that MainForceHiddenUseCaseDefinition expects for its definition.
 */
package com.privovio.chipk.di

import kotlin.jvm.functions.Function2
import module.usecase.mainforcehidden.MainForceHiddenUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Class: MainForceHiddenUseCaseFactory


class MainForceHiddenUseCaseFactory(
	private val qualifier: Qualifier?
) : Function2<Scope, DefinitionParameters, MainForceHiddenUseCase> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): MainForceHiddenUseCase {
		// The lookup targets domainScope, not p1, and a null qualifier selects the unqualified
		// definition there.
		return domainScope.get(MainForceHiddenUseCase::class, qualifier, null)
	}
}
