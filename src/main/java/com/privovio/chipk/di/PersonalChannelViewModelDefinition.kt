/*
 * Creates a PersonalChannelViewModel for one channel when Koin resolves it: the channel id comes
 * from the caller, and oceanWeb and three use cases come from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.channel.PersonalChannelViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * [PersonalChannelViewModel]
 */
internal object PersonalChannelViewModelDefinition :
    Function2<Scope, DefinitionParameters, PersonalChannelViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): PersonalChannelViewModel {
        // The caller must pass the channel id, a Long, first.
        val channelId = parameters.component1<Long>()

        return PersonalChannelViewModel(
            channelId = channelId,
            oceanWeb = scope.get(),
            userProfileUseCase = scope.get(),
            channelOperationUseCase = scope.get(),
            postAbilityUseCase = scope.get()
        )
    }
}
