/*
 * Sends a batch of events along with their session id and client details in one suspending call;
 * success or failure comes back as a Result.
 */
package com.privovio.domain_user_behavior.repository

import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.event.Event

interface AnalyticsRepository {
    suspend fun uploadReport(
        events: List<Event>,
        sessionId: String,
        appId: Int,
        platform: Platform,
        version: String,
        os: String,
        device: String
    ): Result<Unit>
}
