/*
 * Builds a VideoListViewModel for Koin from two media use cases resolved from the scope,
 * MobileMediaUseCase and CMTalkUseCase, passed in that order.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.media.videolist.VideoListViewModel
import module.usecase.media.CMTalkUseCase
import module.usecase.media.MobileMediaUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object VideoListViewModelFactory : (Scope, DefinitionParameters) -> VideoListViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): VideoListViewModel {
        val mmuc = scope.get<MobileMediaUseCase>()
        val cmtuc = scope.get<CMTalkUseCase>()
        return VideoListViewModel(mmuc, cmtuc)
    }
}
