/*
 * Stores events as newline-delimited JSON in one folder per session under the app cache directory.
 * When the newest numbered log file reaches the size limit, writing moves on to a new file.
 * createEvent finds the target through getLogFile and appends one JSON line. getEvents reads the
 * log file with the oldest last-modified time, and deleteEvents removes the file chosen by the
 * same rule, so a consumer drains files oldest first. A shared Mutex serializes appends and reads,
 * and a missing session folder becomes a failed Result carrying SessionNotFoundException.
 */
package com.privovio.data_user_behavior.datasource.local

import android.content.Context
import com.privovio.domain_user_behavior.data.event.Event
import com.privovio.domain_user_behavior.data.event.EventFile
import com.privovio.domain_user_behavior.exception.EventNotFoundException
import com.privovio.domain_user_behavior.exception.SessionNotFoundException
import com.privovio.infra_coroutines.dispatcher.DefaultDispatcherProvider
import com.privovio.infra_coroutines.dispatcher.DispatcherProvider
import com.google.gson.Gson
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class EventLocalDataSourceImpl(
    context: Context,
    private val gson: Gson,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) : EventLocalDataSource {
    companion object {
        private const val DEFAULT_PACKAGE_NAME = "com.privovio.analytics"
        private const val LOG_FILE_NAME = "logs"
        /**
         * 1024 * 512 = 524288 bytes; a file at or above this size is not appended to again.
         */
        private const val LOG_FILE_MAX_BYTES: Int = 1024 * 512
    }

    /**
     * Held weakly, so the context is actually used only while rootFolder is resolved during
     * construction.
     */
    private val contextRef = WeakReference(context)

    /**
     * If the context is already gone, the parent is null, and the folder resolves relative to the
     * working directory instead of the cache.
     */
    private val rootFolder = File(
        contextRef.get()?.cacheDir,
        contextRef.get()?.packageName ?: DEFAULT_PACKAGE_NAME
    )

    /**
     * 操作 log 檔案需要加上 mutex, 避免造成 exception.
     */
    private val fileLock = Mutex()

    override suspend fun createEvent(
        sessionId: String,
        name: String,
        descriptions: Map<String, Any>?
    ): kotlin.Result<Event> {
        // runCatching turns SessionNotFoundException and I/O errors into a failed Result instead
        // of throwing them to the caller.
        return withContext(dispatcherProvider.io()) {
            kotlin.runCatching {
                val file = getLogFile(
                    sessionId = sessionId
                )
                return@runCatching writeToFile(
                    name = name,
                    descriptions = descriptions,
                    canWriteLogFile = file
                ).asEvent()
            }
        }
    }

    /**
     * write to file.
     */
    private suspend fun writeToFile(
        name: String,
        descriptions: Map<String, Any>?,
        canWriteLogFile: File
    ): EventLocal {
        // The timestamp is taken before waiting on the lock, so it records when the call arrived,
        // not when it was written.
        val eventLocal = EventLocal(
            name = name,
            descriptions = descriptions,
            time = Date().time
        )
        fileLock.withLock {
            // Opened in append mode and closed by use after each event, so every event is flushed
            // before the lock is released.
            BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(canWriteLogFile, true),
                    Charsets.UTF_8
                ),
                DEFAULT_BUFFER_SIZE
            ).use {
                // Writing exactly one JSON object per line is what lets getEvents parse the file
                // back line by line.
                it.append(gson.toJson(eventLocal, EventLocal::class.java))
                it.newLine()
            }
        }
        return eventLocal
    }

    /**
     * 取得 log 檔案
     */
    private fun getLogFile(sessionId: String): File {
        val sessionFolder = File(rootFolder, sessionId)
        if (sessionFolder.exists().not()) {
            throw SessionNotFoundException()
        } else {
            // Probes logs_0, logs_1 and so on until a name is missing; last ends as the highest
            // existing file and current as the next free name.
            var incrementIndex = 0
            var current = File(sessionFolder, "%s_%s".format(LOG_FILE_NAME, incrementIndex))
            var last: File? = null
            while (current.exists()) {
                incrementIndex++
                last = current
                current = File(sessionFolder, "%s_%s".format(LOG_FILE_NAME, incrementIndex))
            }
            // Example: if logs_0 and logs_1 exist and logs_1 holds 600000 bytes, that is at least
            // 524288, so logs_2 is returned and created by the append; with no files, logs_0 is
            // returned.
            return if (last == null) {
                current
            } else if (last.length() < LOG_FILE_MAX_BYTES) {
                last!!
            } else {
                current!!
            }
        }
    }

    override suspend fun getEvents(
        sessionId: String
    ): kotlin.Result<EventFile> {
        return withContext(dispatcherProvider.io()) {
            kotlin.runCatching {
                val file = getOldestEventFile(sessionId = sessionId)
                val content = fileLock.withLock {
                    file.readLines(Charsets.UTF_8)
                        .filter {
                            // Blank lines are skipped, for example a trailing empty line.
                            it.isNotEmpty()
                        }
                        .map {
                            // A line that fails to parse throws and fails the whole Result, not
                            // just that event.
                            gson.fromJson(it, EventLocal::class.java).asEvent()
                        }
                }
                EventFile(file = file, events = content)
            }
        }
    }

    /**
     * 取得最舊的檔案.
     *
     * @return 可能因目前session沒有任何 [LOG_FILE_NAME] 檔案或沒有最舊的檔案，而發生exception,
     *          如 [SessionNotFoundException] 或 [EventNotFoundException]。
     */
    @Throws(EventNotFoundException::class, SessionNotFoundException::class)
    private fun getOldestEventFile(sessionId: String): File {
        val sessionFolder = File(rootFolder, sessionId)
        if (sessionFolder.exists().not()) {
            throw SessionNotFoundException()
        } else {
            // A null listing counts as empty and ends in EventNotFoundException; any file whose
            // name contains "logs" is a candidate, ranked by last write time.
            return sessionFolder.listFiles()
                ?.asSequence()
                ?.filter {
                    it.name.contains(LOG_FILE_NAME)
                }
                ?.toList()
                .orEmpty()
                .minByOrNull {
                    it.lastModified()
                } ?: run {
                throw EventNotFoundException()
            }
        }
    }

    override suspend fun deleteEvents(
        sessionId: String
    ): kotlin.Result<Unit> {
        return withContext(dispatcherProvider.io()) {
            kotlin.runCatching<Unit> {
                val file = getOldestEventFile(sessionId = sessionId)
                // The Boolean from delete is discarded, so the Result is a success whether or not
                // the file was removed.
                file.delete()
            }
        }
    }

    /**
     * The shape Gson writes and reads; time holds epoch milliseconds and is turned back into a
     * Date in asEvent.
     */
    private data class EventLocal constructor(
        val name: String,
        val descriptions: Map<String, Any>? = null,
        val time: Long
    ) {
        fun asEvent(): Event {
            return Event(
                name = name,
                descriptions = descriptions,
                time = Date(time)
            )
        }
    }
}
