package com.privovio.chipk.screen.blacklist

import androidx.lifecycle.ViewModel
import com.privovio.backend2.ocean.service.OceanWeb
import module.usecase.blocklist.BlocklistUseCase
import module.usecase.channel.ChannelOperationUseCase

/** The blacklist page's ViewModel; its screen is not in this tree, so only its Koin definition builds it. */
class BlacklistViewModel(
    private val blocklistUseCase: BlocklistUseCase,
    private val channelOperationUseCase: ChannelOperationUseCase,
    private val oceanWeb: OceanWeb
) : ViewModel()
