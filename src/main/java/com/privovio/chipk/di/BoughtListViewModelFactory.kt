/*
 * Builds a BoughtListViewModel for Koin by resolving its only dependency, MobileMediaUseCase, from
 * the scope; the definition parameters are not read.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.media.boughtlist.BoughtListViewModel
import module.usecase.media.MobileMediaUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BoughtListViewModelFactory : (Scope, DefinitionParameters) -> BoughtListViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): BoughtListViewModel {
        val mmuc = scope.get<MobileMediaUseCase>()
        return BoughtListViewModel(mmuc)
    }
}
