/*
 * Records named events under a session and reads or deletes a session's events as a group.
 */
package com.privovio.domain_user_behavior.repository

import com.privovio.domain_user_behavior.data.event.Event
import com.privovio.domain_user_behavior.data.event.EventFile

interface EventRepository {
    /**
     * descriptions may be left out; it is then null.
     */
    suspend fun createEvent(
        sessionId: String,
        name: String,
        descriptions: Map<String, Any>? = null
    ): Result<Event>

    /**
     * The events come back as one EventFile rather than a list.
     */
    suspend fun getEvents(sessionId: String): Result<EventFile>

    suspend fun deleteEvents(sessionId: String): Result<Unit>
}
