/*
 * Opens, looks up, lists and removes sessions, each as a suspending call that returns a Result.
 */
package com.privovio.domain_user_behavior.repository

import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.session.Session

interface SessionRepository {
    /**
     * No id is passed in, so callers learn the new session's id from the returned Session.
     */
    suspend fun createSession(
        platform: Platform,
        appId: Int,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<Session>

    suspend fun getSession(sessionId: String): Result<Session>

    suspend fun getSessions(): Result<List<Session>>

    suspend fun deleteSession(sessionId: String): Result<Unit>
}
