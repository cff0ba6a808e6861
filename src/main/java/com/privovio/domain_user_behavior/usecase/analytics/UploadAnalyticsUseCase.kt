/*
 * Gives callers one invocable entry point that passes analytics uploads straight to
 * AnalyticsRepository.
 */
package com.privovio.domain_user_behavior.usecase.analytics

import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.event.Event
import com.privovio.domain_user_behavior.repository.AnalyticsRepository

class UploadAnalyticsUseCase(private val analyticsRepository: AnalyticsRepository) {
    /**
     * processId is passed on as the repository's sessionId; the other arguments keep their order,
     * and the repository's Result is returned unchanged.
     */
    suspend operator fun invoke(
        events: List<Event>,
        processId: String,
        appId: Int,
        platform: Platform,
        version: String,
        os: String,
        device: String
    ) = analyticsRepository.uploadReport(events, processId, appId, platform,version,os,device)
}
