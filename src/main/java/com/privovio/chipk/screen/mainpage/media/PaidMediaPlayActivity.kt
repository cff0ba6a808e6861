/*
 * Fetches a paid video by id with the signed-in user's token. The suspend call is wrapped in
 * rxSingle so it runs on the io scheduler and reports on the main thread. On success it shows the
 * title and wires the play button; with preload the URI is given to the VideoView at once, and
 * without it only when play is tapped. On failure the title shows an unavailable message and play
 * is never wired. The subscription is disposed in onDestroy, so a response that arrives after the
 * activity ends touches no views.
 */
package com.privovio.chipk.screen.mainpage.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.VideoView
import com.privovio.backend2.media.service.MediaWeb
import com.privovio.chipk.R
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxSingle
import org.koin.android.ext.android.inject

/** Plays a paid video the member holds; [ARG_PRELOAD] loads it before the member taps play. [ARG_NEED_LOGIN] travels with the intent; the service checks the member either way. */
class PaidMediaPlayActivity : BaseActivity(R.layout.activity_paid_media_play) {

    private val mediaWeb: MediaWeb by inject()
    private val user: User by inject()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.back_textView).setOnClickListener { finish() }
        // A missing id reads as 0, which is still sent to the service.
        val id = intent.getLongExtra(ARG_MEDIA_ID, 0)
        // The service decides whether the member holds the video.
        rxSingle { mediaWeb.getPaidVideo(user.authToken, id).getOrThrow() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { video ->
                    findViewById<TextView>(R.id.title_textView).text = video.title
                    val player = findViewById<VideoView>(R.id.media_videoView)
                    val play = findViewById<TextView>(R.id.play_textView)
                    if (intent.getBooleanExtra(ARG_PRELOAD, false)) player.setVideoURI(Uri.parse(video.videoUrl))
                    play.setOnClickListener {
                        // Without preload the URI is set on every tap, so each tap hands the
                        // player the video again before start. With preload it was set once, on
                        // success.
                        if (!intent.getBooleanExtra(ARG_PRELOAD, false)) player.setVideoURI(Uri.parse(video.videoUrl))
                        player.start()
                    }
                },
                onError = { findViewById<TextView>(R.id.title_textView).setText(R.string.paid_media_unavailable) }
            )
            .addTo(disposables)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val ARG_MEDIA_ID = "mediaId"
        private const val ARG_NEED_LOGIN = "needLogin"
        private const val ARG_PRELOAD = "isPreload"

        /**
         * The extra keys are private, so callers build this intent only through createIntent.
         */
        fun createIntent(context: Context, mediaId: Long, needLogin: Boolean, isPreload: Boolean): Intent =
            Intent(context, PaidMediaPlayActivity::class.java)
                .putExtra(ARG_MEDIA_ID, mediaId)
                .putExtra(ARG_NEED_LOGIN, needLogin)
                .putExtra(ARG_PRELOAD, isPreload)
    }
}
