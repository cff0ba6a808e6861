/*
 * Creates a fresh industry index SharedViewModel on each call, with no dependencies or parameters.
 * The fully qualified name keeps it apart from the other class named SharedViewModel that this
 * package's definitions build.
 */
package com.privovio.chipk.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IndustrySharedViewModelDefinition :
    Function2<Scope, DefinitionParameters, com.privovio.chipk.screen.industry.index.SharedViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): com.privovio.chipk.screen.industry.index.SharedViewModel {
        return com.privovio.chipk.screen.industry.index.SharedViewModel()
    }
}
