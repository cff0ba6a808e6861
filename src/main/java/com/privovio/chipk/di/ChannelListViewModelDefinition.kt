/*
 * Creates a ChannelListViewModel when Koin resolves it, taking a ChannelListRequest as the first
 * definition parameter.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.channellist.ChannelListRequest
import com.privovio.chipk.screen.channellist.ChannelListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * [ChannelListViewModel]
 */
internal object ChannelListViewModelDefinition :
    Function2<Scope, DefinitionParameters, ChannelListViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ChannelListViewModel {
        val request = parameters.component1<ChannelListRequest>()
        // The use case is resolved with its own parameters, the request converted by
        // toUseCaseRequest, so each view model gets a use case tied to its request.
        return ChannelListViewModel(
            channelListUseCase = scope.get(
                parameters = {
                    parametersOf(request.toUseCaseRequest())
                }
            )
        )
    }
}
