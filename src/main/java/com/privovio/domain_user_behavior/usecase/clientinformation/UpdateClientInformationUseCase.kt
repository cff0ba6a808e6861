package com.privovio.domain_user_behavior.usecase.clientinformation

import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.repository.ClientInformationRepository

/**
 * 用來修改用戶資訊
 */
class UpdateClientInformationUseCase(private val clientInformationRepository: ClientInformationRepository) {

    /**
     * @param sessionId 會話的唯一識別碼
     * @param platform 操作平台
     * @param appVersion app版本號
     * @param osVersion 作業系統版本
     * @param device 裝置名稱。Ex. Pixel 4 XL
     */
    suspend operator fun invoke(
        sessionId: String,
        platform: Platform,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<Unit> {
        // Same arguments as creation but returns Result of Unit, so callers get no updated
        // ClientInformation back and must fetch it again if needed.
        return clientInformationRepository.updateClientInformation(
            sessionId = sessionId,
            platform = platform,
            appVersion = appVersion,
            osVersion = osVersion,
            device = device
        )
    }
}
