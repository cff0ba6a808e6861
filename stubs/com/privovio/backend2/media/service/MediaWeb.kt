// Stand-in for the maker's backend2 library: the media service's live rooms, from the stand-in server.
package com.privovio.backend2.media.service

import standin.StandInServer

/** A live broadcast (table [MediaWeb.LIVE_ROOMS]); on air between its start and end (epoch seconds). */
data class LiveRoom(val id: Long, val title: String, val startTime: Long, val endTime: Long)

class MediaWeb {
    /** The rooms on air now. */
    suspend fun getOngoingLives(): Result<List<LiveRoom>> = runCatching {
        val now = System.currentTimeMillis() / 1000
        StandInServer.table<LiveRoom>(LIVE_ROOMS).filter { now in it.startTime until it.endTime }
    }

    companion object {
        const val LIVE_ROOMS = "live_rooms"
    }
}
