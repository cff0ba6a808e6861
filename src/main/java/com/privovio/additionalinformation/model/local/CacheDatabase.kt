/*
 * A Room database holding the cached history rows and the per-type expiry records, with converters
 * for Calendar and the row value lists. Its open callback prunes expired entries from both tables.
 */
package com.privovio.additionalinformation.model.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.privovio.additionalinformation.util.CalendarUtil

/**
 * Opening a version 1 to 3 database needs the migrations that end at version 4.
 */
@Database(entities = [LocalStrategy::class, AdditionCache::class], version = 4, exportSchema = false)
@TypeConverters(CalendarConverter::class, ValueConverter::class)
abstract class CacheDatabase : RoomDatabase() {
    abstract fun strategyDao(): StrategyDao

    abstract fun additionDao(): AdditionDao

    /**
     * Drops expired rows each time the database is opened.
     */
    class OpenClearCallback : RoomDatabase.Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            // The Taiwan-time calendar's milliseconds serve as now for both deletes.
            val now = CalendarUtil.getTaiwanTime().timeInMillis
            // A row whose expiry equals now is deleted, in line with the DAO reads, which keep
            // only expiredTime greater than now.
            db.execSQL("DELETE FROM AdditionCache WHERE expiredTime <= ?", arrayOf<Any>(now))
            // cacheExpiredTime is a Calendar on the entity, but its column is an INTEGER, so it is
            // compared here as a number.
            db.execSQL("DELETE FROM LocalStrategy WHERE cacheExpiredTime <= ?", arrayOf<Any>(now))
        }
    }
}
