// Stand-in for the maker's backend2 library: the media service's live rooms, from the stand-in server.
package com.privovio.backend2.media.service

import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import standin.StandInServer

/** A live broadcast (table [MediaWeb.LIVE_ROOMS]); on air between its start and end (epoch seconds). */
data class LiveRoom(val id: Long, val title: String, val startTime: Long, val endTime: Long)

/** A paid video (table [MediaWeb.PAID_VIDEOS]). */
data class PaidVideo(val id: Long, val title: String, val videoUrl: String)

/** A member who holds a paid video, bought or given (table [MediaWeb.HOLDERS]). */
data class PaidVideoHolder(val guid: String, val videoId: Long)

class MediaWeb {
    /** The paid video, for a member who holds it; refused otherwise. */
    suspend fun getPaidVideo(token: String, id: Long): Result<PaidVideo> = runCatching {
        val member = checkNotNull(StandInServer.table<Member>(LoginHelper.MEMBERS).firstOrNull { it.authToken == token && token.isNotEmpty() }) { "401 Unauthorized" }
        check(StandInServer.table<PaidVideoHolder>(HOLDERS).any { it.guid == member.guid && it.videoId == id }) { "403 not bought" }
        checkNotNull(StandInServer.table<PaidVideo>(PAID_VIDEOS).firstOrNull { it.id == id }) { "404 no such video" }
    }

    /** The rooms on air now. */
    suspend fun getOngoingLives(): Result<List<LiveRoom>> = runCatching {
        val now = System.currentTimeMillis() / 1000
        StandInServer.table<LiveRoom>(LIVE_ROOMS).filter { now in it.startTime until it.endTime }
    }

    companion object {
        const val LIVE_ROOMS = "live_rooms"
        const val PAID_VIDEOS = "paid_videos"
        const val HOLDERS = "paid_video_holders"
    }
}
