/*
 * Registers MainForcePouredUseCase as a scoped Koin definition with an optional qualifier, and
 * delegates creation to the function given at construction.
 */
package com.privovio.chipk.di

import kotlin.jvm.functions.Function2
import module.usecase.mainforcepoured.MainForcePouredUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL

// Class: MainForcePouredUseCaseDefinition


class MainForcePouredUseCaseDefinition(
	private val qualifier: Qualifier?,
	private val definition: Function2<Scope, DefinitionParameters, MainForcePouredUseCase>
) : Function1<ScopeDSL, Unit> {
	override fun invoke(p1: ScopeDSL) {
		// The lambda forwards the resolving scope (this) and the parameters (it) to definition.
		// Because the definition is scoped, each scope keeps one instance.
		p1.scoped<MainForcePouredUseCase>(qualifier) { definition.invoke(this, it) }
	}
}
