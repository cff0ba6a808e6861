/*
 * Persists user behavior sessions on disk as JSON, one subfolder per session id under a
 * package-named folder in the app cache directory. createSession builds a record with a random
 * UUID and the current time, writes it through Gson and returns the domain Session. getSession
 * reads one record back, and getSessions loads every subfolder through getSession and drops those
 * that fail. All work runs on the IO dispatcher, failures are wrapped in Result except in
 * deleteSession, and one mutex serializes the file reads and writes.
 */
package com.privovio.data_user_behavior.datasource.local

import android.content.Context
import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.session.Session
import com.privovio.domain_user_behavior.exception.SessionNotFoundException
import com.privovio.infra_coroutines.dispatcher.DefaultDispatcherProvider
import com.privovio.infra_coroutines.dispatcher.DispatcherProvider
import com.google.gson.Gson
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Main implementation of [SessionLocalDataSource], provides function to persist user behavior session on device local disk.
 * All the data will manage in instance of [Context.cacheDir]
 *
 * Have folder structure like below:
 *```
 * cache
 *  |- {packageName}
 *     |- {sessionId}
 *        |- session_information
 *     |- {sessionId}
 *        |- session_information
 * ```
 *
 */
internal class SessionLocalDataSourceImpl constructor(
    context: Context,
    private val gson: Gson,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) : SessionLocalDataSource {

    companion object {
        private const val SESSION_INFORMATION_FILE_NAME = "session_information"
        /**
         * Used as the root folder name when the context reference yields no package name.
         */
        private const val DEFAULT_PACKAGE_NAME = "com.privovio.analytics"
    }

    /**
     * Data class for session information.
     */
    private data class SessionLocal(
        val id: String,
        val createTime: Long,
        val information: Information
    ) {
        /**
         * Platform is stored as its Int code and turned back into a Platform in asSession.
         */
        data class Information(
            val platform: Int,
            val appId: Int,
            val appVersion: String,
            val osVersion: String,
            val device: String
        )

        /**
         * Rebuilds the domain model from the stored epoch millis, so a createTime of 1000 becomes
         * Date(1000).
         */
        fun asSession(): Session {
            return Session(
                id = this.id,
                createTime = Date(this.createTime),
                information = Session.Information(
                    Platform.valueOf(this.information.platform),
                    this.information.appId,
                    this.information.appVersion,
                    this.information.osVersion,
                    this.information.device
                )
            )
        }
    }

    /**
     * The context is held weakly and is read only while rootFolder is built below.
     */
    private val context = WeakReference(context)

    /**
     * Resolved once at construction, so later loss of the context does not move the root.
     */
    private val rootFolder: File = File(
        /* parent = */ this.context.get()?.cacheDir,
        /* child = */ this.context.get()?.packageName ?: DEFAULT_PACKAGE_NAME
    )

    /** Lock for thread safe during file operation. */
    private val fileLock = Mutex()

    override suspend fun createSession(
        platform: Platform,
        appId: Int,
        appVersion: String,
        osVersion: String,
        device: String
    ): Result<Session> = withContext(dispatcherProvider.io()) {
        runCatching {
            val sessionLocal = SessionLocal(
                id = UUID.randomUUID().toString(),
                createTime = Date().time,
                information = SessionLocal.Information(
                    platform = platform.code,
                    appId = appId,
                    appVersion = appVersion,
                    osVersion = osVersion,
                    device = device
                )
            )

            val sessionFolder = File(
                /* parent = */ rootFolder,
                /* child = */ sessionLocal.id
            )
            // mkdirs also creates the root folder when this is the first session.
            if (!sessionFolder.exists()) sessionFolder.mkdirs()

            val informationFile = File(
                /* parent = */ sessionFolder,
                /* child = */ SESSION_INFORMATION_FILE_NAME
            )
            if (!informationFile.exists()) informationFile.createNewFile()

            // Only the write itself is under the lock; the folder and file are created before it.
            fileLock.withLock {
                informationFile.bufferedWriter().use { writer ->
                    writer.write(gson.toJson(sessionLocal, SessionLocal::class.java))
                }
            }

            // The result is built from the in-memory record, not read back from disk.
            sessionLocal.asSession()
        }
    }

    override suspend fun getSession(
        sessionId: String
    ): Result<Session> = withContext(dispatcherProvider.io()) {
        runCatching {
            val sessionFolder = File(
                /* parent = */ rootFolder,
                /* child = */ sessionId
            )
            val sessionInformation = File(
                /* parent = */ sessionFolder,
                /* child = */ SESSION_INFORMATION_FILE_NAME
            )
            // A missing folder or file throws, and runCatching turns that into a failed Result.
            if (!sessionFolder.exists() || !sessionInformation.exists()) {
                throw SessionNotFoundException()
            }

            // Malformed JSON makes Gson throw, which is also returned as a failure.
            val sessionLocal = fileLock.withLock {
                sessionInformation.bufferedReader().use { reader ->
                    gson.fromJson(reader.readText(), SessionLocal::class.java)
                }
            }

            sessionLocal.asSession()
        }
    }

    override suspend fun getSessions(): Result<List<Session>> = withContext(dispatcherProvider.io()) {
        runCatching {
            // With no root folder, the Result is a failure rather than an empty list, as happens
            // before any session is created.
            if (!rootFolder.exists() || !rootFolder.isDirectory) {
                throw SessionNotFoundException()
            }

            // Every entry in the root is taken as a session id; entries without a readable
            // information file fail in getSession and are skipped.
            val sessionIds = rootFolder.listFiles()?.map { it.name } ?: emptyList()

            val sessions = sessionIds.mapNotNull { id ->
                getSession(id).getOrNull()
            }
            // Sorted ascending, so the oldest session comes first.
            sessions.sortedBy { it.createTime }
        }
    }

    override suspend fun deleteSession(
        sessionId: String
    ): Boolean = withContext(dispatcherProvider.io()) {
        // Returns a plain Boolean rather than a Result; an id with no folder also yields true.
        File(rootFolder, sessionId).deleteRecursively()
    }
}
