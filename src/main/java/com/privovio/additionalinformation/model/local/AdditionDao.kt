/*
 * Room queries over AdditionCache, filtered by save type, version and expiry and sorted with the
 * highest comparison first. getLatest and getNext page backward: take the newest row, then pass
 * its comparison to getNext to get the limit rows just below it.
 */
package com.privovio.additionalinformation.model.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Rows are read newest first (highest comparison) and only while not expired.
 */
@Dao
interface AdditionDao {
    /**
     * Rows of another version, or with expiredTime at or before nowTime, are skipped.
     */
    @Query("SELECT * FROM AdditionCache WHERE saveType = :dataType AND expiredTime > :nowTime AND version = :version ORDER BY comparison DESC")
    fun getAll(dataType: String, nowTime: Long, version: Int): List<AdditionCache>

    /**
     * A list of at most one row; it is empty when nothing valid is cached.
     */
    @Query("SELECT * FROM AdditionCache WHERE saveType = :saveType AND expiredTime > :expiredTime AND version = :version ORDER BY comparison DESC LIMIT 1")
    fun getLatest(saveType: String, expiredTime: Long, version: Int): List<AdditionCache>

    /**
     * The [limit] rows older than [comparison].
     */
    @Query("SELECT * FROM AdditionCache WHERE saveType = :saveType AND expiredTime > :expiredTime AND version = :version AND comparison < :comparison ORDER BY comparison DESC LIMIT :limit")
    fun getNext(saveType: String, expiredTime: Long, version: Int, comparison: Long, limit: Int): List<AdditionCache>

    /**
     * REPLACE overwrites the row that has the same save type and comparison, so refetched rows
     * never duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(caches: List<AdditionCache>): List<Long>
}
