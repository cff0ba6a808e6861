/*
 * Forwards event creation, lookup and deletion to the local event data source and returns its
 * Result unchanged. Events are created one at a time but read and deleted for a whole session at
 * once.
 */
package com.privovio.data_user_behavior.repository

import com.privovio.data_user_behavior.datasource.local.EventLocalDataSource
import com.privovio.domain_user_behavior.data.event.Event
import com.privovio.domain_user_behavior.data.event.EventFile
import com.privovio.domain_user_behavior.repository.EventRepository

internal class EventRepositoryImpl(
    private val eventLocalDataSource: EventLocalDataSource
) : EventRepository {

    override suspend fun createEvent(
        sessionId: String,
        name: String,
        descriptions: Map<String, Any>?
    ): Result<Event> {
        return eventLocalDataSource.createEvent(
            sessionId = sessionId,
            name = name,
            descriptions = descriptions
        )
    }

    /**
     * Returns all events for the session grouped as one EventFile.
     */
    override suspend fun getEvents(sessionId: String): Result<EventFile> {
        return eventLocalDataSource.getEvents(
            sessionId = sessionId
        )
    }

    /**
     * Removes every event stored under the given session id, as handled by the local source.
     */
    override suspend fun deleteEvents(sessionId: String): Result<Unit> {
        return eventLocalDataSource.deleteEvents(
            sessionId = sessionId
        )
    }
}
