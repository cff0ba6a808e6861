package com.privovio.domain_user_behavior.usecase.session

import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.session.Session
import com.privovio.domain_user_behavior.repository.SessionRepository

/**
 * 用來創建會話
 */
class CreateSessionUseCase(private val sessionRepository: SessionRepository) {

    /**
     * @param platform 操作平台
     * @param appId app唯一識別碼
     * @param appVersion app版本號
     * @param osVersion 作業系統版本
     * @param device 裝置名稱。Ex. Pixel 4 XL
     */
    suspend operator fun invoke(
        platform: Platform,
        appId: Int,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<Session> {
        // Unlike the client-information calls this takes appId and no sessionId; the session id
        // comes back in the returned Session.
        return sessionRepository.createSession(
            platform = platform,
            appId = appId,
            appVersion = appVersion,
            osVersion = osVersion,
            device = device
        )
    }
}
