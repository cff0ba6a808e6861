package com.privovio.additionalinformation.model.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar

/**
 * Until when the cached rows of one save type may be served.
 */
@Entity
data class LocalStrategy(
    @PrimaryKey val type: String,
    val cacheExpiredTime: Calendar,
    val version: Int
)
