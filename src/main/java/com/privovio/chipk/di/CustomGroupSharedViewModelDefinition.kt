/*
 * Builds a CustomGroupSharedViewModel from a CustomGroupMode passed as the first definition
 * parameter, with mcuc resolved from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.customGroup.CustomGroupSharedViewModel
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CustomGroupSharedViewModelDefinition : (Scope, DefinitionParameters) -> CustomGroupSharedViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CustomGroupSharedViewModel {
        // The declared type drives the cast of the first parameter, so a missing or differently
        // typed value fails here.
        val mode: CustomGroupMode = parameters.component1()

        return CustomGroupSharedViewModel(
            mode = mode,
            mcuc = scope.get()
        )
    }
}
