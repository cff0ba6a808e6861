/*
 * Builds a BlacklistViewModel for Koin: invoke looks up three dependencies in the given scope and
 * passes them by name to the constructor, ignoring any definition parameters.
 */
package com.privovio.chipk.di

import com.privovio.backend2.ocean.service.OceanWeb
import com.privovio.chipk.screen.blacklist.BlacklistViewModel
import module.usecase.blocklist.BlocklistUseCase
import module.usecase.channel.ChannelOperationUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BlacklistViewModelDefinition : Function2<Scope, DefinitionParameters, BlacklistViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BlacklistViewModel {
        val blocklistUseCase = scope.get<BlocklistUseCase>()
        val channelOperationUseCase = scope.get<ChannelOperationUseCase>()
        // Each lookup fails inside Koin if the scope has no binding for that type, so all three
        // must be registered before this definition runs.
        val oceanWeb = scope.get<OceanWeb>()

        return BlacklistViewModel(
            blocklistUseCase = blocklistUseCase,
            channelOperationUseCase = channelOperationUseCase,
            oceanWeb = oceanWeb
        )
    }
}
