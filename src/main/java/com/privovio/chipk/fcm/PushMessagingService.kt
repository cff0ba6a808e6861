/*
 * Handles each incoming push in one pass. It reads the log fields from the data map, queues an
 * arrival count, builds the notification's type and tap intent, makes sure the channel exists, and
 * posts the notification.
 */
package com.privovio.chipk.fcm

import android.app.PendingIntent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.privovio.chipk.R
import com.privovio.notify_library.worker.PushNotificationLogWorkerFactory

/**
 * Receives the pushes: each delivery is counted and shown as a notification whose tap opens
 * [RedirectActivity] with the page its data names.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Missing or non-numeric sn and analyticsId become 0, and missing title and message become
        // empty, so a bare message still posts a notification.
        val log = NotificationLogParameter(data[KEY_SN]?.toLongOrNull() ?: 0, data[KEY_ANALYTICS_ID]?.toLongOrNull() ?: 0, data[KEY_TITLE].orEmpty(), data[KEY_MESSAGE].orEmpty())
        PushNotificationLogWorkerFactory.enqueueArrivedCount(this, log.sn, log.analyticsId, log.title, log.message)
        val notificationType = NotificationFactory.create(data)
        val intent = RedirectActivity.createIntentFromNotification(this, notificationType, notificationType.getTargetIntent(this), log)
        val manager = NotificationManagerCompat.from(this)
        // Creating a channel whose id already exists only updates its name. Doing it on every
        // message therefore guarantees the channel exists before notify.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.notification_title)).build()
        )
        manager.notify(
            log.sn.toInt(),
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_news)
                .setContentTitle(log.title)
                .setContentText(log.message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, log.sn.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build()
        )
    }

    companion object {
        const val KEY_SN = "sn"
        const val KEY_ANALYTICS_ID = "analyticsId"
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        private const val CHANNEL_ID = "push"
    }
}
