/*
 * Fetches one session's temporarily stored events as an EventFile from the repository. Its Result
 * is returned unchanged, with no filtering or validation.
 */
package com.privovio.domain_user_behavior.usecase.event

import com.privovio.domain_user_behavior.data.event.EventFile
import com.privovio.domain_user_behavior.repository.EventRepository

/**
 * 用來取得暫存事件
 */
class GetEventsWithSessionIdUseCase(private val eventRepository: EventRepository) {

    /**
     * @param sessionId 會話的唯一識別碼
     */
    suspend operator fun invoke(sessionId: String): Result<EventFile> {
        return eventRepository.getEvents(sessionId = sessionId)
    }
}
