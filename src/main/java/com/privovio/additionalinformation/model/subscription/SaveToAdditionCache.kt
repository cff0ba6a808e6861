/*
 * Stores the items as one AdditionCache record through additionDao on the IO dispatcher and
 * returns the inserted row ids.
 */
package com.privovio.additionalinformation.model.subscription

import android.util.Log

import com.privovio.additionalinformation.model.local.AdditionCache

import kotlin.reflect.KClass

import kotlinx.coroutines.withContext

internal suspend fun OtherQueryCacheHandler.saveToAdditionCacheSingle(
    items: List<Any>,
    kClass: KClass<*>,
    suffix: String,
    expiredTime: Long,
    version: Int
): List<Long> {
    // An empty list returns an empty id list without touching the database.
    return when {
        items.isEmpty() -> emptyList()
        else -> {
            val saveType = kClass.getSaveType(
                suffix = suffix
            )
            // Each item is stored as its toString() text, and comparison records the current
            // wall-clock time in milliseconds.
            val additionCache = AdditionCache(
                saveType = saveType,
                version = version,
                value = items.map { it.toString() },
                expiredTime = expiredTime,
                comparison = System.currentTimeMillis()
            )
            withContext(ioDispatcher) {
                val rowIds = additionDao.insertAll(listOf(additionCache))
                // All items go into one record, so rawCount and dbRowCount need not match.
                if (OtherQueryCacheHandler.MULTIPLE_CACHE_DEBUG) Log.d(
                    "DatabaseDebug",
                    "Insert $saveType Data rawCount: ${items.size}, dbRowCount: ${rowIds.size}"
                )
                rowIds
            }
        }
    }
}
