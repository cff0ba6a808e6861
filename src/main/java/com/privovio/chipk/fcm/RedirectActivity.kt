/*
 * Receives notification taps and other launches, such as dynamic links, picks the screen to open
 * and always hands it to WelcomeActivity before closing itself. The extra stored under
 * ARG_REDIRECT_FROM selects the path. A notification tap queues a click-count log, logs the
 * notification type's click event and forwards the intent it was given. Any other launch resolves
 * a target intent on an IO thread and forwards it, or null, on the main thread. Each path ends in
 * redirectIntent, which starts WelcomeActivity and finishes this activity.
 */
package com.privovio.chipk.fcm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.appcompat.app.AppCompatActivity

import com.privovio.chipk.deeplink.DeepLinkUtils
import com.privovio.chipk.screen.login.WelcomeActivity
import com.privovio.notify_library.worker.PushNotificationLogWorkerFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * Entry point for push notifications and dynamic links.
 * The resolved target intent is always forwarded through [WelcomeActivity].
 */
class RedirectActivity : AppCompatActivity() {

    /**
     * Null when the launching intent carries no log parameter, and then no click count is queued.
     */
    private val logParameter by lazy {
        intent.getParcelableExtra<NotificationLogParameter>(ARG_LOG_PARAMETER)
    }

    /**
     * Read under the same literal key that createIntentFromNotification writes. Both must change
     * together.
     */
    private val redirectIntentExtra by lazy {
        intent.getParcelableExtra<Intent>("redirectIntent")
    }

    private val notificationType: NotificationType by lazy {
        // Checked cast; falls back to General when the extra is missing or of another type.
        val playLoad = intent.getParcelableExtra<Parcelable>(ARG_NOTIFICATION_TYPE)
        // Safe cast, so a parcelable of another class yields null here rather than throwing.
        var result = playLoad as? NotificationType
        if (result == null) result = NotificationType.General()
        result
    }

    /**
     * True only for intents built by createIntentFromNotification. Any other launch, including one
     * with no extras, takes the dynamic-link branch.
     */
    private val isFromNotification by lazy {
        intent.getStringExtra(ARG_REDIRECT_FROM) == ARG_NOTIFICATION
    }

    /**
     * Holds both dynamic-link subscriptions so that onDestroy can cancel them if they are still
     * running.
     */
    private val disposables by lazy {
        CompositeDisposable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val originalIntent = intent
        if (isFromNotification) {
            // for fcm
            logParameter?.let {
                PushNotificationLogWorkerFactory.enqueueClickedCount(
                    context = this,
                    sn = it.sn,
                    analysticsId = it.analyticsId,
                    title = it.title,
                    message = it.message
                )
            }
            notificationType.logClickEvent()
            // A null extra still reaches WelcomeActivity, just with no target intent.
            redirectIntent(redirectIntentExtra)
        } else {
            // for dynamic link
            getRedirectIntent(this, originalIntent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    redirectIntent(null)
                }, onComplete = {
                    redirectIntent(null)
                }, onSuccess = {
                    redirectIntent(it)
                }).addTo(disposables)

            DeepLinkUtils.getDynamicLink(this, originalIntent)
                .subscribeOn(Schedulers.io())
                .subscribeBy(onSuccess = { dynamicLink ->
                    // The result is not used here.
                }).addTo(disposables)
        }
    }

    /**
     * The activity may already be finishing while the background lookups run. Disposing stops
     * their callbacks from touching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Every branch of onCreate ends here, so each launch closes this activity after one forward.
     * overridePendingTransition(0, 0) suppresses the transition animation. finish keeps this
     * activity out of the back stack.
     */
    private fun redirectIntent(targetIntent: Intent?) {
        startActivity(WelcomeActivity.createIntent(this, targetIntent))
        overridePendingTransition(0, 0)
        finish()
    }

    companion object {
        private const val ARG_NOTIFICATION = "notification"
        private const val ARG_REDIRECT_FROM = "argRedirectFrom"
        private const val ARG_NOTIFICATION_TYPE = "argNotificationType"
        private const val ARG_LOG_PARAMETER = "argLogParameter"

        fun createIntentFromNotification(
            context: Context,
            notificationType: NotificationType,
            redirectIntent: Intent?,
            logParameter: NotificationLogParameter
        ): Intent {
            // Sets ARG_REDIRECT_FROM to ARG_NOTIFICATION, which is exactly what isFromNotification
            // compares against.
            return Intent(context, RedirectActivity::class.java).apply {
                putExtra(ARG_NOTIFICATION_TYPE, notificationType)
                putExtra("redirectIntent", redirectIntent)
                putExtra(ARG_REDIRECT_FROM, ARG_NOTIFICATION)
                putExtra(ARG_LOG_PARAMETER, logParameter)
            }
        }
    }
}
