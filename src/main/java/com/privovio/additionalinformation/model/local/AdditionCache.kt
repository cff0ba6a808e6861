package com.privovio.additionalinformation.model.local

import androidx.room.Entity

/**
 * One cached row of history; [comparison] orders the rows of a save type.
 */
@Entity(primaryKeys = ["saveType", "comparison"])
data class AdditionCache(
    val saveType: String,
    val comparison: Long,
    val value: List<String>,
    val expiredTime: Long,
    val version: Int
)
