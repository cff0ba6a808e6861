/*
 * Room migrations for the cache database. Each step discards both tables and recreates them in the
 * current schema, so any start version from 1 to 3 ends on the same tables.
 */
package com.privovio.additionalinformation.model.local.migrate

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The cache can always be fetched again, so a schema change drops the cached rows and makes the
 * current tables.
 */
internal fun SupportSQLiteDatabase.recreateCacheTables() {
    // The tables are dropped first, because CREATE TABLE IF NOT EXISTS would otherwise keep a
    // table of the older shape.
    execSQL("DROP TABLE IF EXISTS `AdditionCache`")
    execSQL("DROP TABLE IF EXISTS `LocalStrategy`")
    // The column types must match what Room expects for the entity: the Calendar is stored as
    // INTEGER through its type converter.
    execSQL(
        "CREATE TABLE IF NOT EXISTS `LocalStrategy` (`type` TEXT NOT NULL, `cacheExpiredTime` INTEGER NOT NULL, " +
            "`version` INTEGER NOT NULL, PRIMARY KEY(`type`))"
    )
    // The value list is stored as TEXT through its converter, and the composite key matches the
    // entity's primaryKeys, so REPLACE inserts act per save type and comparison.
    execSQL(
        "CREATE TABLE IF NOT EXISTS `AdditionCache` (`saveType` TEXT NOT NULL, `comparison` INTEGER NOT NULL, " +
            "`value` TEXT NOT NULL, `expiredTime` INTEGER NOT NULL, `version` INTEGER NOT NULL, " +
            "PRIMARY KEY(`saveType`, `comparison`))"
    )
}

/**
 * From version 1; rows cached before [migrateTime] are dropped with the old tables.
 */
@Suppress("UNUSED_PARAMETER")
class CacheMigrate1To2(migrateTime: Long) : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) = db.recreateCacheTables()
}

class CacheMigrate2To3 : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) = db.recreateCacheTables()
}

class CacheMigrate3To4 : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) = db.recreateCacheTables()
}
