/*
 * Reads one field of an already split CSV row by index, falling back to a default when the index
 * is out of range or the text does not parse.
 */
package com.privovio.chipk.extension

fun List<String>.getDouble(index: Int, default: Double = Double.NaN): Double {
    return getOrNull(index)?.toDoubleOrNull() ?: default
}

fun List<String>.getLong(index: Int, default: Long = 0L): Long {
    return getOrNull(index)?.toLongOrNull() ?: default
}

fun List<String>.getInt(index: Int, default: Int = 0): Int {
    return getOrNull(index)?.toIntOrNull() ?: default
}

fun List<String>.getString(index: Int, default: String = ""): String {
    return getOrNull(index) ?: default
}
