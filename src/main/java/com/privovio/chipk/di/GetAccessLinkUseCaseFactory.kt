/*
 * Supplies a GetAccessLinkUseCase by resolving it from domainScope with the stored qualifier. Its
 * Function2 shape lets it serve as the definition passed to GetAccessLinkUseCaseDefinition.
 */
package com.privovio.chipk.di

import kotlin.jvm.functions.Function2
import module.usecase.accesslink.GetAccessLinkUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Class: GetAccessLinkUseCaseFactory


class GetAccessLinkUseCaseFactory(
	private val qualifier: Qualifier?
) : Function2<Scope, DefinitionParameters, GetAccessLinkUseCase> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): GetAccessLinkUseCase {
		// The lookup goes to domainScope, not to the scope handed in as p1.
		return domainScope.get(GetAccessLinkUseCase::class, qualifier, null)
	}
}
