/*
 * Registers the recurring analytics upload with WorkManager. Calling enqueueInterval schedules
 * UploadAnalyticsWorker to run only while a network is connected, and the private constructor
 * leaves the companion function as the only entry point.
 */
package com.privovio.data_user_behavior.workermanager

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 *  上傳解析資料工廠
 */
class UploadAnalyticsFactory private constructor() {

    companion object {
        /**
         * With KEEP, any later call that uses this unique name leaves an already scheduled request
         * unchanged.
         */
        private const val ANALYTICS_UPLOAD_UNIQUE_NAME = "user_behavior_analytics_upload_name"

        /**
         * 註冊固定時間執行任務
         */
        fun enqueueInterval(context: Context) {
            val networkConstraint = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Repeats every 30 minutes, running within the last 15 minutes of each period; under
            // LINEAR backoff, retries wait 5, 10, 15 minutes and so on.
            val workRequest = PeriodicWorkRequest.Builder(
                UploadAnalyticsWorker::class.java,
                30L,
                TimeUnit.MINUTES,
                15L,
                TimeUnit.MINUTES
            )
                .setBackoffCriteria(BackoffPolicy.LINEAR, 5L, TimeUnit.MINUTES)
                .setConstraints(networkConstraint)
                .build()
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniquePeriodicWork(
                    ANALYTICS_UPLOAD_UNIQUE_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest
                )
        }
    }
}
