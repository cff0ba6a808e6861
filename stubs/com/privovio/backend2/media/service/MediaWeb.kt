// Stand-in for the maker's backend2 library: the media service's lives, videos and members' purchases, from the stand-in server.
package com.privovio.backend2.media.service

import com.privovio.backend2.base.model.setting.Setting
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import standin.StandInServer

/** A live broadcast (table [MediaWeb.LIVE_ROOMS]); on air between its start and end (epoch seconds). */
data class LiveRoom(
    val id: Long,
    val title: String,
    val startTime: Long,
    val endTime: Long,
    val isFree: Boolean = true,
    val imageUrl: String = ""
)

/** A video (table [MediaWeb.VIDEOS]); published at epoch seconds. */
data class MediaVideo(val id: Long, val title: String, val publishTime: Long, val isFree: Boolean, val imageUrl: String = "")

/** A member's (by token) purchase of a video (table [MediaWeb.PURCHASES]). */
data class MediaPurchase(val memberToken: String, val mediaId: Long)

/** A paid video (table [MediaWeb.PAID_VIDEOS]). */
data class PaidVideo(val id: Long, val title: String, val videoUrl: String)

/** A member who holds a paid video, bought or given (table [MediaWeb.HOLDERS]). */
data class PaidVideoHolder(val guid: String, val videoId: Long)

class MediaWeb(private val setting: Setting) {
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

    /** Free or paid lives not yet over, by start time. */
    fun getLives(isFree: Boolean): List<LiveRoom> {
        val now = System.currentTimeMillis() / 1000
        return StandInServer.table<LiveRoom>(LIVE_ROOMS).filter { it.isFree == isFree && now < it.endTime }.sortedBy { it.startTime }
    }

    /** Free or paid videos, newest first. */
    fun getVideos(isFree: Boolean): List<MediaVideo> =
        StandInServer.table<MediaVideo>(VIDEOS).filter { it.isFree == isFree }.sortedByDescending { it.publishTime }

    /** The videos the signed-in member bought, newest first; none for a guest. */
    fun getBoughtVideos(): List<MediaVideo> {
        val token = setting.accessToken.takeIf { it.isNotEmpty() } ?: return emptyList()
        val bought = StandInServer.table<MediaPurchase>(PURCHASES).filter { it.memberToken == token }.map { it.mediaId }.toSet()
        return StandInServer.table<MediaVideo>(VIDEOS).filter { it.id in bought }.sortedByDescending { it.publishTime }
    }

    companion object {
        const val LIVE_ROOMS = "live_rooms"
        const val VIDEOS = "media_videos"
        const val PURCHASES = "media_purchases"
        const val PAID_VIDEOS = "paid_videos"
        const val HOLDERS = "paid_video_holders"
    }
}
