/*
 * A paging parameter; get builds the request text for the given use case.
 */
package com.privovio.additionalinformation.model.remote

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * Asks for the page of history that comes after [lastBase].
 */
interface UpdateParam : Param {
    val lastBase: ChannelEvent.Message.Base

    fun get(useCase: UpdateUseCase): String
}
