/*
 * Registers GetAccessLinkUseCase as a scoped definition inside a Koin scope block, under the given
 * qualifier, and leaves creation to the supplied factory function.
 */
package com.privovio.chipk.di

import kotlin.jvm.functions.Function2
import module.usecase.accesslink.GetAccessLinkUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL

// Class: GetAccessLinkUseCaseDefinition


class GetAccessLinkUseCaseDefinition(
	private val qualifier: Qualifier?,
	private val definition: Function2<Scope, DefinitionParameters, GetAccessLinkUseCase>
) : Function1<ScopeDSL, Unit> {
	override fun invoke(p1: ScopeDSL) {
		// Koin runs the lambda with the resolving Scope as receiver and the DefinitionParameters
		// as it, and both are forwarded to definition. As a scoped definition, it yields one
		// instance per scope.
		p1.scoped<GetAccessLinkUseCase>(qualifier) { definition.invoke(this, it) }
	}
}
