/*
 * Deletes the temporarily stored events of one session by passing its ID to the repository and
 * returning its Result unchanged.
 */
package com.privovio.domain_user_behavior.usecase.event

import com.privovio.domain_user_behavior.repository.EventRepository

/**
 * 用來刪除暫存事件
 */
class DeleteEventsWithSessionIdUseCase(private val eventRepository: EventRepository) {

    /**
     * @param sessionId 會話的唯一識別碼
     */
    suspend operator fun invoke(sessionId: String): Result<Unit> {
        return eventRepository.deleteEvents(sessionId = sessionId)
    }
}
