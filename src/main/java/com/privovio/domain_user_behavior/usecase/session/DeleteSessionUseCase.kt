/*
 * Deletes one session by its ID through the repository and returns the repository's Result
 * unchanged. The ID is not checked here.
 */
package com.privovio.domain_user_behavior.usecase.session

import com.privovio.domain_user_behavior.repository.SessionRepository

/**
 * 用來刪除會話
 */
class DeleteSessionUseCase(private val sessionRepository: SessionRepository) {

    /**
     * @param sessionId 會話的唯一識別碼
     */
    suspend operator fun invoke(sessionId: String): Result<Unit> {
        return sessionRepository.deleteSession(sessionId = sessionId)
    }
}
