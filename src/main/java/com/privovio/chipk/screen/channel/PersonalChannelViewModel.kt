package com.privovio.chipk.screen.channel

import androidx.lifecycle.ViewModel
import com.privovio.backend2.ocean.service.OceanWeb
import module.usecase.channel.ChannelOperationUseCase
import module.usecase.forum.postability.PostAbilityUseCase
import module.usecase.userprofile.UserProfileUseCase

/** A channel page's view model (its page here is PersonalChannelActivity's list): built as PersonalChannelViewModelDefinition builds it. */
class PersonalChannelViewModel(
    private val channelId: Long,
    private val oceanWeb: OceanWeb,
    private val userProfileUseCase: UserProfileUseCase,
    private val channelOperationUseCase: ChannelOperationUseCase,
    private val postAbilityUseCase: PostAbilityUseCase
) : ViewModel()
