/*
 * Deletes the stored client information through the repository and returns its Result unchanged.
 * It takes no session ID.
 */
package com.privovio.domain_user_behavior.usecase.clientinformation

import com.privovio.domain_user_behavior.repository.ClientInformationRepository

/**
 * 用來刪除用戶資訊
 */
class DeleteClientInformationUseCase(private val clientInformationRepository: ClientInformationRepository) {
    suspend operator fun invoke(): Result<Unit> {
        return clientInformationRepository.deleteClientInformation()
    }
}
