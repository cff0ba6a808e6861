/*
 * The contract for a disk store of JSON text with saved and expiry times, plus the JSON conversion
 * the helpers use. The expiry rules belong to the putExpirable and putSpecificTime helpers that
 * call it.
 */
package module.cache

import java.lang.reflect.Type

/**
 * Values kept on disk as JSON under a key, each with the time it was saved and the time it
 * expires.
 */
interface DiskCache {
    fun put(key: String, json: String, savedAt: Long, expiresAt: Long)

    /** The saved JSON and the time it was saved, or null when nothing is kept under the key. */
    fun get(key: String): Pair<String, Long>?

    /** The time the entry under the key expires; only read together with get. */
    fun expiresAt(key: String): Long

    fun toJson(value: Any, type: Type): String

    fun <T> fromJson(json: String, type: Type): T?
}
