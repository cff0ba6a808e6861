/*
 * Uploads stored analytics events one session at a time and clears each session's data once it is
 * handled. A run ends early with success if there is no access token or no current session id.
 * Otherwise it loops over pending sessions, always taking the first one. For each, it reads the
 * session's events, deletes the data if there are no events, and uploads only if the file has not
 * been changed for five minutes. Every exit returns Result.success, so any work left over waits
 * for the next scheduled run.
 */
package com.privovio.data_user_behavior.workermanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.domain_user_behavior.usecase.analytics.UploadAnalyticsUseCase
import com.privovio.domain_user_behavior.usecase.clientinformation.GetClientInformationUseCase
import com.privovio.domain_user_behavior.usecase.event.DeleteEventsWithSessionIdUseCase
import com.privovio.domain_user_behavior.usecase.event.GetEventsWithSessionIdUseCase
import com.privovio.domain_user_behavior.usecase.session.DeleteSessionUseCase
import com.privovio.domain_user_behavior.usecase.session.GetSessionsUseCase
import java.util.concurrent.TimeUnit
import org.koin.core.KoinComponent
import org.koin.core.inject

class UploadAnalyticsWorker constructor(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), KoinComponent {

    companion object {

        /**
         * 300,000 ms. A file last modified 200,000 ms ago gives 200,000 <= 300,000, so the run
         * stops without uploading.
         */
        private val MODIFIED_TIME_THRESHOLD = TimeUnit.MINUTES.toMillis(5)
    }

    private val getSessionsUseCase: GetSessionsUseCase by inject()
    private val deleteSessionUseCase: DeleteSessionUseCase by inject()
    private val getEventsWithSessionIdUseCase: GetEventsWithSessionIdUseCase by inject()
    private val deleteEventsWithSessionIdUseCase: DeleteEventsWithSessionIdUseCase by inject()
    private val uploadAnalyticsUseCase: UploadAnalyticsUseCase by inject()
    private val getClientInformationUseCase: GetClientInformationUseCase by inject()

    /**
     * Its accessToken decides whether the worker does anything at all.
     */
    private val backendSetting: Setting by inject(BACKEND2_SETTING)

    override suspend fun doWork(): Result {
        /*
           Condition.
           沒登入的時候 FBI 不需要收集資料
        */
        if (backendSetting.accessToken.isEmpty()) return Result.success()

        // 取得當下 session id
        val sessionId =
            getClientInformationUseCase()
                .getOrNull()
                ?.sessionId ?: kotlin.run {
                // Without a current session id, the running session cannot be told apart from
                // finished ones, so nothing is processed.
                return Result.success()
            }
        // Runs until no pending session is left or one of the early returns inside ends the whole
        // run.
        while (true) {
            val session = getSessionsUseCase()
                .getOrNull()
                ?.firstOrNull() ?: break // 沒有未上傳的 session 時停止
            // If a finished session's events cannot be read, the session is deleted. getOrNull
            // below then gives null, the block is skipped, and the loop moves on.
            val eventsWithSessionId = getEventsWithSessionIdUseCase(
                sessionId = session.id
            ).onFailure { error ->
                if (session.id == sessionId) return Result.success() // 正在記錄的 session id，無需處理
                // 檔案可能不存在，因為先前沒有資料，就不會創造檔案
                deleteSessionUseCase(session.id)
            }
            eventsWithSessionId.getOrNull()?.let { fileInformation ->
                val lastModifiedTimestamp = fileInformation.file.lastModified() // 取得 file 最後修改時間
                val modifiedTimeDuration = System.currentTimeMillis()
                    .minus(lastModifiedTimestamp)
                // This check comes before the age check, so empty files are deleted no matter how
                // recent they are.
                if (fileInformation.events.isEmpty()) {
                    deleteEventsWithSessionIdUseCase(session.id) // 刪除 file
                    return@let
                }
                // This return ends the whole run, so later sessions are left for the next run too.
                if (modifiedTimeDuration <= MODIFIED_TIME_THRESHOLD) return Result.success() // 寫入後還沒超過一定時間，等待下次註冊 worker，不執行上傳
                uploadAnalyticsUseCase(
                    events = fileInformation.events,
                    processId = session.id,
                    session.information.appId,
                    session.information.platform,
                    session.information.appVersion,
                    session.information.osVersion,
                    session.information.device
                ).onSuccess {
                    // 上傳成功後，刪除紀錄的 file
                    deleteEventsWithSessionIdUseCase(session.id)
                }.onFailure {
                    // A failed upload keeps the file and ends the run without asking WorkManager
                    // for a retry.
                    return Result.success()
                }
            }
        }
        return Result.success()
    }
}
