package com.privovio.additionalinformation.model.local

import androidx.room.TypeConverter

internal class ValueConverter {
    @TypeConverter
    fun parseToStringCollection(rowData: String?): List<String> {
        // Null gives an empty list, but an empty string gives a list holding one empty string.
        return rowData?.split(",") ?: listOf()
    }

    @TypeConverter
    fun parseToString(data: List<String>?): String {
        return data?.joinToString(",") ?: ""
    }
}
