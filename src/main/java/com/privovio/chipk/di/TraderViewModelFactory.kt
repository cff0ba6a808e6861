/*
 * Builds a TraderViewModel for Koin and hands it the ChipKSharedPreferences instance alongside the
 * TraderUseCase, both resolved from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.TraderViewModel
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.trader.TraderUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TraderViewModelFactory : (Scope, DefinitionParameters) -> TraderViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): TraderViewModel {
        val tuc = scope.get<TraderUseCase>()
        // The preferences are resolved like any other definition, so the view model receives
        // whatever instance Koin has registered.
        val preferences = scope.get<ChipKSharedPreferences>()
        return TraderViewModel(tuc, preferences)
    }
}
