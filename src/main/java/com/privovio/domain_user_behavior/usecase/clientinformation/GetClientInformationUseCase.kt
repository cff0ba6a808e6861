/*
 * Reads the stored client information from the repository and returns its Result unchanged, with
 * no caching, retry or extra handling.
 */
package com.privovio.domain_user_behavior.usecase.clientinformation

import com.privovio.domain_user_behavior.data.ClientInformation
import com.privovio.domain_user_behavior.exception.ClientInformationNotFoundException
import com.privovio.domain_user_behavior.repository.ClientInformationRepository

/**
 * 獲取用戶資訊
 */
class GetClientInformationUseCase(private val clientInformationRepository: ClientInformationRepository) {

    /**
     * @exception [ClientInformationNotFoundException] Client information not found.
     */
    @Throws(ClientInformationNotFoundException::class)
    suspend operator fun invoke(): Result<ClientInformation> {
        // Nothing on this line throws the declared ClientInformationNotFoundException itself.
        // Whether it arrives as a throw or inside a failure Result depends on the repository.
        return clientInformationRepository.getClientInformation()
    }
}
