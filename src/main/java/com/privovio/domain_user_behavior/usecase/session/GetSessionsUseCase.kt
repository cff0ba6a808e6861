/*
 * Fetches the sessions from the repository and returns its Result unchanged, with no sorting or
 * filtering. The list may be empty.
 */
package com.privovio.domain_user_behavior.usecase.session

import com.privovio.domain_user_behavior.data.session.Session
import com.privovio.domain_user_behavior.repository.SessionRepository

/**
 * 獲取多個會話
 */
class GetSessionsUseCase(private val sessionRepository: SessionRepository) {

    /**
     * @return 得到一組會話。可能是空的
     */
    suspend operator fun invoke(): Result<List<Session>> {
        return sessionRepository.getSessions()
    }
}
