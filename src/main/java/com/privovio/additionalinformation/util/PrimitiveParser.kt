/*
 * A missing (null) field also gives null, and none of the three functions throws.
 */
package com.privovio.additionalinformation.util

/**
 * Reads the numbers of a data row; a value that is not a number gives null.
 */
object PrimitiveParser {
    fun parseLongOrNull(text: String?): Long? = text?.toLongOrNull()

    fun parseIntOrNull(text: String?): Int? = text?.toIntOrNull()

    fun parseDoubleOrNull(text: String?): Double? = text?.toDoubleOrNull()
}
