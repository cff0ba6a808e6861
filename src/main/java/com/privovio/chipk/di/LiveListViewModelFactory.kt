/*
 * Builds a LiveListViewModel for Koin from the scope's MobileMediaUseCase, the same use case the
 * bought-list and video-list factories resolve.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.media.livelist.LiveListViewModel
import module.usecase.media.MobileMediaUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LiveListViewModelFactory : (Scope, DefinitionParameters) -> LiveListViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): LiveListViewModel {
        val mmuc = scope.get<MobileMediaUseCase>()
        return LiveListViewModel(mmuc)
    }
}
