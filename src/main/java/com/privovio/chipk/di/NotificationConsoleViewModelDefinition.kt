/*
 * Creates a NotificationConsoleViewModel when Koin resolves it, taking the user and the
 * notification API from the scope and ignoring any parameters.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.notificationconsole.NotificationConsoleViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [NotificationConsoleViewModel]
 */
internal object NotificationConsoleViewModelDefinition :
    Function2<Scope, DefinitionParameters, NotificationConsoleViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): NotificationConsoleViewModel {
        return NotificationConsoleViewModel(
            user = scope.get(),
            notificationApi = scope.get()
        )
    }
}
