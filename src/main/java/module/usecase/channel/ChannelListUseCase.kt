/*
 * Declares the request that carries a channel id, and a use case implementation that keeps that
 * request, the web service and the user-modify repository.
 */
package module.usecase.channel

import com.privovio.backend2.ocean.service.OceanWeb
import module.repository.usermodify.UserModifyRepository

/** Whose channel list is asked for. */
data class Request(val channelId: Long)

/** A list of channels (built per [Request] by the app's Koin module; its page is not in this tree). */
interface ChannelListUseCase

class ChannelListUseCaseImpl(
    private val request: Request,
    private val oceanWeb: OceanWeb,
    private val userModifyRepository: UserModifyRepository
) : ChannelListUseCase
