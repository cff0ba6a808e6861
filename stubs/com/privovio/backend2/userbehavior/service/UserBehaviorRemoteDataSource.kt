// Stand-in for the maker's backend2 library: uploads user-behaviour reports to the stand-in server.
package com.privovio.backend2.userbehavior.service

import com.privovio.backend2.userbehavior.service.api.common.Event
import standin.StandInServer

data class UserBehaviorReport(
    val events: List<Event>,
    val sessionTimestamp: String,
    val appId: Int,
    val platform: Int,
    val appVersion: String,
    val osVersion: String,
    val device: String
)

class UserBehaviorRemoteDataSource {
    suspend fun uploadReport(
        events: List<Event>,
        sessionTimestamp: String,
        appId: Int,
        platform: Int,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<Unit> = runCatching {
        StandInServer.table<UserBehaviorReport>(TABLE)
            .add(UserBehaviorReport(events, sessionTimestamp, appId, platform, appVersion, osVersion, device))
    }

    companion object {
        const val TABLE = "user_behavior_reports"
    }
}
