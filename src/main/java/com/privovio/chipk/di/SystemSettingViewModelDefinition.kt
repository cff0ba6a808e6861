/*
 * Koin definition for SystemSettingViewModel that resolves only a logout use case from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.other.systemsetting.SystemSettingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SystemSettingViewModelDefinition: ((Scope, DefinitionParameters) -> SystemSettingViewModel) {
    override fun invoke(scope: Scope, params: DefinitionParameters): SystemSettingViewModel {
        // The definition parameters are unused, and the logout use case is the only argument.
        return SystemSettingViewModel(
            logoutUseCase = scope.get()
        )
    }
}
