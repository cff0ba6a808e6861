/*
 * Maps the media service's lives, videos and bought videos to one list item type. Each call is
 * wrapped in a Single that runs the blocking service call on the IO scheduler when subscribed.
 */
package module.usecase.media

import com.privovio.backend2.media.service.MediaWeb
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** A live broadcast or a video as the media lists show it; times in epoch seconds. */
data class MediaItem(val id: Long, val title: String, val imageUrl: String, val time: Long, val isLiving: Boolean)

/** The media service's lives, videos and the member's bought media. */
class MobileMediaUseCase(private val mediaWeb: MediaWeb) {
    /** Lives on air, then the coming ones, by start time. */
    fun getLives(isFree: Boolean): Single<List<MediaItem>> = Single.fromCallable {
        // Epoch seconds, to match startTime. A live counts as on air from its start time onward,
        // so one starting this very second is already living.
        val now = System.currentTimeMillis() / 1000
        mediaWeb.getLives(isFree).map { MediaItem(it.id, it.title, it.imageUrl, it.startTime, now >= it.startTime) }
    }.subscribeOn(Schedulers.io())

    /** Videos, newest first. */
    fun getVideos(isFree: Boolean): Single<List<MediaItem>> = Single.fromCallable {
        // Videos are never marked living, and their time is the publish time rather than a start
        // time.
        mediaWeb.getVideos(isFree).map { MediaItem(it.id, it.title, it.imageUrl, it.publishTime, false) }
    }.subscribeOn(Schedulers.io())

    /** The videos the member bought, newest first. */
    fun getBoughtMedia(): Single<List<MediaItem>> = Single.fromCallable {
        // Uses the same mapping as getVideos, so a bought video looks the same as a listed one.
        mediaWeb.getBoughtVideos().map { MediaItem(it.id, it.title, it.imageUrl, it.publishTime, false) }
    }.subscribeOn(Schedulers.io())
}

/** The chat service as the video list knows it (the list asks nothing of it yet). */
class CMTalkUseCase
