/*
 * Pairs the channel list page's request with its ViewModel, which holds a ChannelListUseCase.
 */
package com.privovio.chipk.screen.channellist

import androidx.lifecycle.ViewModel
import module.usecase.channel.ChannelListUseCase
import module.usecase.channel.Request

/** What the channel list page is opened for. */
data class ChannelListRequest(val channelId: Long) {
    /**
     * Maps to the use case's Request with the same channel id.
     */
    fun toUseCaseRequest() = Request(channelId)
}

/** The channel list's view model (its page is not in this tree): built as ChannelListViewModelDefinition builds it. */
class ChannelListViewModel(private val channelListUseCase: ChannelListUseCase) : ViewModel()
