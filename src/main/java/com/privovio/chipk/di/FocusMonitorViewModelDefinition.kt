/*
 * Creates a FocusMonitorViewModel when Koin resolves it, ignoring any parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.monitor.FocusMonitorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [FocusMonitorViewModel]
 */
internal object FocusMonitorViewModelDefinition :
    Function2<Scope, DefinitionParameters, FocusMonitorViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FocusMonitorViewModel {
        // The single constructor argument is resolved from the scope by its declared type, so a
        // matching definition must be registered.
        return FocusMonitorViewModel(
            scope.get()
        )
    }
}
