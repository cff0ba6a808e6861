/*
 * The two public calls differ only in the worker class. Each builds a one-time WorkManager request
 * that carries the notification's serial, analytics id, title and message as input data under
 * fixed string keys, then queues it.
 */
package com.privovio.notify_library.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

/**
 * Queues the workers that count a push notification on the notification service.
 */
object PushNotificationLogWorkerFactory {

    /**
     * 更新點看次數
     */
    fun enqueueClickedCount(context: Context, sn: Long, analysticsId: Long, title: String, message: String) =
        enqueue<AddClickCountWorker>(context, sn, analysticsId, title, message)

    /**
     * 更新送達次數
     */
    fun enqueueArrivedCount(context: Context, sn: Long, analyticsId: Long, title: String, message: String) =
        enqueue<AddArriveCountWorker>(context, sn, analyticsId, title, message)

    private inline fun <reified W : ListenableWorker> enqueue(context: Context, sn: Long, analysticsId: Long, title: String, message: String) {
        // The reified W lets OneTimeWorkRequestBuilder take the worker class from the type
        // argument, so each caller picks its worker by type.
        val request = OneTimeWorkRequestBuilder<W>()
            .setInputData(
                workDataOf(
                    "notify_library_argument_sn" to sn,
                    "notify_library_argument_analytics_id" to analysticsId,
                    "notify_library_argument_title" to title,
                    "notify_library_argument_content" to message
                )
            )
            .build()
        // This is a plain enqueue and not unique work, so two calls for the same notification
        // queue two requests.
        WorkManager.getInstance(context).enqueue(request)
    }
}
