/*
 * Keeps client details tied to a session: create, update, read and delete, each a suspending call
 * that returns a Result.
 */
package com.privovio.domain_user_behavior.repository

import com.privovio.domain_user_behavior.data.ClientInformation
import com.privovio.domain_user_behavior.data.Platform

interface ClientInformationRepository {
    /**
     * Create hands back the new ClientInformation, while update returns only success or failure.
     */
    suspend fun createClientInformation(
        sessionId: String,
        platform: Platform,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<ClientInformation>

    suspend fun updateClientInformation(
        sessionId: String,
        platform: Platform,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<Unit>

    /**
     * Delete and get take no session id, so the caller cannot choose which record they act on.
     */
    suspend fun deleteClientInformation(): Result<Unit>

    suspend fun getClientInformation(): Result<ClientInformation>
}
