/*
 * Keeps the current client details (session id, platform, app and OS version, device) in a
 * shared-preference store, with every read and write running on the IO dispatcher. Create and
 * update write the same five values, and create also returns them as a ClientInformation. Get
 * rebuilds a ClientInformation from the stored values, and delete clears them. Each method returns
 * Result.success when its block finishes and does not catch exceptions itself.
 */
package com.privovio.data_user_behavior.repository

import com.privovio.data_user_behavior.datasource.AnalyticsSharedPreference
import com.privovio.domain_user_behavior.data.ClientInformation
import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.repository.ClientInformationRepository
import com.privovio.infra_coroutines.dispatcher.DefaultDispatcherProvider
import com.privovio.infra_coroutines.dispatcher.DispatcherProvider
import kotlinx.coroutines.withContext

internal class ClientInformationRepositoryImpl(
    private val analyticsSharedPreference: AnalyticsSharedPreference,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) : ClientInformationRepository {

    override suspend fun createClientInformation(
        sessionId: String,
        platform: Platform,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<ClientInformation> {
        return withContext(dispatcherProvider.io()) {
            // Each call overwrites whatever an earlier create or update stored. The platform is
            // stored as its code, not its enum name.
            analyticsSharedPreference.sessionId = sessionId
            analyticsSharedPreference.platform = platform.code
            analyticsSharedPreference.appVersion = appVersion
            analyticsSharedPreference.osVersion = osVersion
            analyticsSharedPreference.device = device

            // This object is built from the arguments rather than read back from the store, so it
            // mirrors exactly what was passed in.
            val clientInformation = ClientInformation(
                sessionId = sessionId,
                platform = platform,
                appVersion = appVersion,
                osVersion = osVersion,
                device = device
            )

            return@withContext Result.success(clientInformation)
        }
    }

    override suspend fun updateClientInformation(
        sessionId: String,
        platform: Platform,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<Unit> {
        return withContext(dispatcherProvider.io()) {
            analyticsSharedPreference.sessionId = sessionId
            analyticsSharedPreference.platform = platform.code
            analyticsSharedPreference.appVersion = appVersion
            analyticsSharedPreference.osVersion = osVersion
            analyticsSharedPreference.device = device

            return@withContext Result.success(Unit)
        }
    }

    override suspend fun getClientInformation(): Result<ClientInformation> {
        return withContext(dispatcherProvider.io()) {
            val clientInformation = ClientInformation(
                sessionId = analyticsSharedPreference.sessionId,
                platform = Platform.valueOf(analyticsSharedPreference.platform),
                appVersion = analyticsSharedPreference.appVersion,
                osVersion = analyticsSharedPreference.osVersion,
                device = analyticsSharedPreference.device
            )

            return@withContext Result.success(clientInformation)
        }
    }

    override suspend fun deleteClientInformation(): Result<Unit> {
        return withContext(dispatcherProvider.io()) {
            // Clears the stored client details. A later getClientInformation then reads whatever
            // the store yields for the cleared entries.
            analyticsSharedPreference.clearClientInformation()

            Result.success(Unit)
        }
    }
}
