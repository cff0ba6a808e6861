/*
 * Koin definition function that wraps the main force volume use case from the calling scope in a
 * new MainForceViewModel.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.mainforce.MainForceViewModel
import module.usecase.mainforcevolume.MainForceVolumeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MainForceViewModelFactory : Function2<Scope, DefinitionParameters, MainForceViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MainForceViewModel {
        // This use case is the only input, and the DefinitionParameters go unused.
        val mainForceVolumeUseCase: MainForceVolumeUseCase = scope.get()
        return MainForceViewModel(mainForceVolumeUseCase)
    }
}
