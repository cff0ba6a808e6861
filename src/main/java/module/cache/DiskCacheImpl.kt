/*
 * Stores each cache entry as a Gson-written JSON file that holds the app version, the saved and
 * expiry times, and the value's JSON. Reads and writes synchronize on the instance. A file that is
 * missing, unreadable or from another app version reads as no entry.
 */
package module.cache

import com.google.gson.Gson
import java.io.File
import java.lang.reflect.Type

/**
 * One file per key in the directory; entries written by another app version are not read.
 */
class DiskCacheImpl private constructor(
    private val directory: File,
    private val appVersion: Int,
    private val gson: Gson
) : DiskCache {

    private data class Entry(val appVersion: Int, val savedAt: Long, val expiresAt: Long, val json: String)

    /**
     * Every character other than a letter, digit, underscore, dot or hyphen becomes an underscore,
     * so a key can never name a subdirectory.
     */
    private fun file(key: String) = File(directory, key.replace(Regex("[^A-Za-z0-9_.-]"), "_"))

    @Synchronized
    override fun put(key: String, json: String, savedAt: Long, expiresAt: Long) {
        directory.mkdirs()
        /**
         * writeText replaces the whole file, so a second put under the same key overwrites the
         * first.
         */
        file(key).writeText(gson.toJson(Entry(appVersion, savedAt, expiresAt, json)))
    }

    @Synchronized
    private fun entry(key: String): Entry? = file(key).takeIf { it.exists() }
        ?.let { runCatching { gson.fromJson(it.readText(), Entry::class.java) }.getOrNull() }
        ?.takeIf { it.appVersion == appVersion }

    override fun get(key: String) = entry(key)?.let { it.json to it.savedAt }

    /**
     * Reports 0 when there is no entry, which getExpirable treats as expired.
     */
    override fun expiresAt(key: String) = entry(key)?.expiresAt ?: 0L

    override fun toJson(value: Any, type: Type): String = gson.toJson(value, type)

    override fun <T> fromJson(json: String, type: Type): T? = runCatching { gson.fromJson<T>(json, type) }.getOrNull()

    companion object {
        fun create(directory: File, appVersion: Int, gson: Gson): DiskCache = DiskCacheImpl(directory, appVersion, gson)
    }
}
