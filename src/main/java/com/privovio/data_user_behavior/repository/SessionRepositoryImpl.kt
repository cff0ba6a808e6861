/*
 * Delegates creating, fetching, listing and deleting sessions to the local session data source.
 * Every method except deleteSession returns that source's Result unchanged.
 */
package com.privovio.data_user_behavior.repository

import com.privovio.data_user_behavior.datasource.local.SessionLocalDataSource
import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.session.Session
import com.privovio.domain_user_behavior.repository.SessionRepository

internal class SessionRepositoryImpl(
    private val sessionLocalDataSource: SessionLocalDataSource
) : SessionRepository {

    override suspend fun createSession(
        platform: Platform,
        appId: Int,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<Session> {
        // The new Session, including its id, comes entirely from the data source.
        return sessionLocalDataSource.createSession(
            platform = platform,
            appId = appId,
            appVersion = appVersion,
            osVersion = osVersion,
            device = device
        )
    }

    override suspend fun getSession(sessionId: String): Result<Session> {
        return sessionLocalDataSource.getSession(sessionId = sessionId)
    }

    override suspend fun getSessions(): Result<List<Session>> {
        // Lists every session the local source holds, not only the current one.
        return sessionLocalDataSource.getSessions()
    }

    override suspend fun deleteSession(sessionId: String): Result<Unit> {
        // The outcome of the delete is not inspected here. Success is reported whenever this call
        // returns without throwing.
        sessionLocalDataSource.deleteSession(sessionId = sessionId)

        return Result.success(Unit)
    }
}
