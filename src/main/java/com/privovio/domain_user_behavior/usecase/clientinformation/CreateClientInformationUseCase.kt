/*
 * Creates the stored client information for a session by passing the session ID, platform, app
 * version, OS version and device name straight to the repository. Nothing is checked or changed
 * here, so the returned Result and any rule on these values come from the repository.
 */
package com.privovio.domain_user_behavior.usecase.clientinformation

import com.privovio.domain_user_behavior.data.ClientInformation
import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.repository.ClientInformationRepository

/**
 * 用來建立用戶資訊
 */
class CreateClientInformationUseCase(private val clientInformationRepository: ClientInformationRepository) {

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
    ): Result<ClientInformation> {
        // Arguments are passed by name, so reordering the String parameters cannot silently swap
        // the version or device values.
        return clientInformationRepository.createClientInformation(
            sessionId = sessionId,
            platform = platform,
            appVersion = appVersion,
            osVersion = osVersion,
            device = device
        )
    }
}
