/*
 * Wraps the web service's follow, unfollow and block calls with subscribeOn(Schedulers.io()), so
 * each call starts on an IO thread whichever thread subscribes. Nothing is sent until the
 * Completable is subscribed.
 */
package module.usecase.channel

import com.privovio.backend2.ocean.service.OceanWeb
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/** The member's follows and blocks of other channels. */
class ChannelOperationUseCase(private val oceanWeb: OceanWeb) {
    fun followChannel(channelId: Long): Completable = oceanWeb.followChannel(channelId).subscribeOn(Schedulers.io())

    fun unfollowChannel(channelId: Long): Completable = oceanWeb.unfollowChannel(channelId).subscribeOn(Schedulers.io())

    fun blockChannel(channelId: Long): Completable = oceanWeb.blockChannel(channelId).subscribeOn(Schedulers.io())
}
