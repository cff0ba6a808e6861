/*
 * Background job that reports to the backend that a notification arrived. doWork reads the
 * notification's identifiers and text from input data and fetches the current FCM token. It sends
 * both through NotificationWeb.updateArriveCount, and a failed call leads to a retry until the
 * attempt limit is reached.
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
 * 更新送達次數
 */
internal class AddArriveCountWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    private val notificationWeb: NotificationWeb by inject()

    override suspend fun doWork(): Result {
        // Absent keys fall back to 0, and the text keys below to empty text, and the report is
        // still sent with those values.
        val sn = inputData.getLong("notify_library_argument_sn", 0)
        val analyticsId = inputData.getLong("notify_library_argument_analytics_id", 0)
        val title = inputData.getString("notify_library_argument_title") ?: ""
        val content = inputData.getString("notify_library_argument_content") ?: ""

        // Any exception while fetching the token becomes null, which ends the work as a failure
        // instead of throwing.
        val token = kotlin.runCatching { FirebaseMessaging.getInstance().token.await() }
            .getOrNull()  //嘗試獲取Token
        return when {
            token.isNullOrEmpty() -> {
                Result.failure() //FCM推播服務沒有 Token
            }

            // runAttemptCount starts at 0, so the backend is called on attempts 0 and 1. After a
            // second retry the count is 2, and the work fails without calling.
            runAttemptCount > 1 -> {
                Result.failure()  //執行失敗
            }

            else -> {
                val result =
                    notificationWeb.updateArriveCount(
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
