/*
 * Builds a FocusViewModel from a FocusType parameter plus two use cases taken from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.FocusType
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.FocusViewModel
import module.usecase.realtimechipcondition.RealtimeChipConditionUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FocusViewModelDefinition : (Scope, DefinitionParameters) -> FocusViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): FocusViewModel {
        // The first parameter must be a FocusType, the same position and type that
        // FilterSettingViewModelDefinition reads.
        val type: FocusType = parameters.component1()
        // These explicit types pick the bindings scope.get() resolves, and a missing binding fails
        // before the view model is built.
        val rccuc: RealtimeChipConditionUseCase = scope.get()
        val snmuc: StockNameMappingUseCase = scope.get()

        return FocusViewModel(
            focusType = type,
            realtimeChipConditionUseCase = rccuc,
            stockNameMappingUseCase = snmuc
        )
    }
}
