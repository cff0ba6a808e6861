/*
 * Reads and writes the per-type expiry record; each type has one row, and an insert replaces it.
 */
package com.privovio.additionalinformation.model.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StrategyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(strategy: LocalStrategy)

    /**
     * Empty when no record exists for that type and version.
     */
    @Query("SELECT * FROM LocalStrategy WHERE type = :type AND version = :version")
    fun getStrategy(type: String, version: Int): List<LocalStrategy>
}
