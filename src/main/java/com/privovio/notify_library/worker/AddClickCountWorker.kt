/*
 * Background job that tells the backend a notification was opened, sending its sn, analytics id,
 * title, content and the current FCM token through NotificationWeb.updateClickCount. A missing
 * token fails the work at once, and a failed call is retried at most once.
 */
package com.privovio.notify_library.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.privovio.backend2.notification.service.NotificationWeb
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * 更新點看次數
 */
internal class AddClickCountWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    /**
     * Injected lazily from Koin, so a NotificationWeb binding must exist when doWork first reads
     * it.
     */
    private val notificationWeb: NotificationWeb by inject()

    override suspend fun doWork(): Result {
        val sn = inputData.getLong("notify_library_argument_sn", 0)
        val analyticsId = inputData.getLong("notify_library_argument_analytics_id", 0)
        val title = inputData.getString("notify_library_argument_title") ?: ""
        val content = inputData.getString("notify_library_argument_content") ?: ""

        val token = kotlin.runCatching { FirebaseMessaging.getInstance().token.await() }
            .getOrNull()  //嘗試獲取Token
        return when {
            // The token check comes first, so an empty or unavailable token fails even on a retry
            // attempt.
            token.isNullOrEmpty() -> {
                Result.failure() //FCM推播服務沒有 Token
            }

            // Runs at counts 0 and 1 may call the backend; a third run, at count 2, fails without
            // calling.
            runAttemptCount > 1 -> {
                Result.failure()  //執行失敗
            }

            else -> {
                val result = notificationWeb.updateClickCount(
                    sn = sn,
                    token = token,
                    analyticsId = analyticsId,
                    title = title,
                    content = content
                )
                if (result.isSuccess) {
                    Result.success()
                } else {
                    Result.retry() //重試
                }
            }
        }
    }
}
