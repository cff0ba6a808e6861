/*
 * Sends a batch of domain events, along with session and client details, to the remote
 * user-behaviour data source in a single call. Each event is first converted to the backend API
 * model. The remote data source's Result is returned as is, so its failures reach the caller
 * directly.
 */
package com.privovio.data_user_behavior.repository

import com.privovio.backend2.userbehavior.service.UserBehaviorRemoteDataSource
import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.event.Event
import com.privovio.domain_user_behavior.repository.AnalyticsRepository
import com.privovio.backend2.userbehavior.service.api.common.Event as ApiEvent

internal class AnalyticsRepositoryImpl(
    private val userBehaviorRemoteDataSource: UserBehaviorRemoteDataSource
) : AnalyticsRepository {

    override suspend fun uploadReport(
        events: List<Event>,
        sessionId: String,
        appId: Int,
        platform: Platform,
        version: String,
        os: String,
        device: String
    ): Result<Unit> {
        // The session id goes out as the session timestamp argument. The platform is sent as its
        // code rather than the enum.
        return userBehaviorRemoteDataSource.uploadReport(
            events = events.map {
                it.asApiEvent()
            },
            sessionTimestamp = sessionId,
            appId = appId,
            platform = platform.code,
            appVersion = version,
            osVersion = os,
            device = device
        )
    }

    // Maps a domain event to the backend API model.
    private fun Event.asApiEvent(): ApiEvent = run {
        // Only descriptions, name and the time's own time property are copied into the API event.
        ApiEvent(descriptions = descriptions, name = name, time = time.time)
    }
}
