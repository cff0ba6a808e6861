/*
 * Builds a FilterSettingViewModel from the FocusType given as the first definition parameter. It
 * takes nothing from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.FocusType
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.setting.FilterSettingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilterSettingViewModelDefinition : (Scope, DefinitionParameters) -> FilterSettingViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): FilterSettingViewModel {
        // Callers must pass a FocusType at position one, because the declared type drives the
        // cast.
        val type: FocusType = parameters.component1()

        return FilterSettingViewModel(
            type = type
        )
    }
}
