/*
 * Declares suspend operations to create, fetch, list and delete stored sessions; all except
 * deleteSession report failure through a Result, while deleteSession returns a plain Boolean.
 */
package com.privovio.data_user_behavior.datasource.local

import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.session.Session

internal interface SessionLocalDataSource {

    suspend fun createSession(
        platform: Platform,
        appId: Int,
        appVersion: String,
        osVersion: String,
        device: String
    ): kotlin.Result<Session>

    suspend fun getSession(sessionId: String): kotlin.Result<Session>

    suspend fun getSessions(): kotlin.Result<List<Session>>

    suspend fun deleteSession(sessionId: String): Boolean
}
