package com.privovio.data_user_behavior.datasource.local

import com.privovio.domain_user_behavior.data.event.Event
import com.privovio.domain_user_behavior.data.event.EventFile

/**
 * Contain all related behavior to save event stuffs into local storage.
 */
interface EventLocalDataSource {
    /**
     * Create a new event to save into local storage.
     *
     * @param sessionId The session id the event is saved with
     * @param name The name of this event
     * @param descriptions The detailed descriptions for this event
     * @return The event contain event info
     */
    suspend fun createEvent(
        sessionId: String,
        name: String,
        descriptions: Map<String, Any>? = null,
    ): Result<Event>

    /**
     * Delete the events saved with the given session id.
     *
     * @param sessionId The session id of the events to delete.
     */
    suspend fun deleteEvents(sessionId: String): Result<Unit>

    /**
     * Get the events saved with the given session id.
     *
     * @return The request event list data.
     */
    suspend fun getEvents(
        sessionId: String
    ): Result<EventFile>
}
