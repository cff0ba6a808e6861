package com.privovio.additionalinformation.model.local

import androidx.room.TypeConverter

internal class ValueConverter {
    @TypeConverter
    fun parseToStringCollection(rowData: String?): List<String> {
        // Null or an empty string gives an empty list.
        return rowData?.takeIf { it.isNotEmpty() }?.split(",") ?: listOf()
    }

    @TypeConverter
    fun parseToString(data: List<String>?): String {
        return data?.joinToString(",") ?: ""
    }
}
