/*
 * Supplies the Koin recipe for BaseMainPageViewModel; all eight constructor arguments are resolved
 * by type alone, so each needs an unqualified binding in the container.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.BaseMainPageViewModel

import org.koin.core.definition.Definition

internal val BaseMainPageViewModelDefinition: Definition<BaseMainPageViewModel> = {
    BaseMainPageViewModel(
        context = get(),
        remoteConfigUseCase = get(),
        customGroupUseCase = get(),
        notificationUseCase = get(),
        liveListUseCase = get(),
        memberLoginRewardUseCase = get(),
        waveMonitor = get(),
        notificationApi = get()
    )
}
