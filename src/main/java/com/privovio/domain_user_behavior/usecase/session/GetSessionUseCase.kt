/*
 * Looks up one session by ID through the repository and returns its Result unchanged. How a
 * missing session is reported is left to the repository.
 */
package com.privovio.domain_user_behavior.usecase.session

import com.privovio.domain_user_behavior.data.session.Session
import com.privovio.domain_user_behavior.repository.SessionRepository

/**
 * 獲取會話
 */
class GetSessionUseCase(private val sessionRepository: SessionRepository) {

    /**
     * @param sessionId 會話的唯一識別碼
     */
    suspend operator fun invoke(sessionId: String): Result<Session> {
        return sessionRepository.getSession(sessionId = sessionId)
    }
}
