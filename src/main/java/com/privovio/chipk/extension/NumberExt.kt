/*
 * Parses text to a Double with NaN for failure, and checks values for display, where null, NaN and
 * infinity all fail.
 */
package com.privovio.chipk.extension

/** The number in the text, or NaN when there is none. */
fun String?.toDoubleOrNaN(): Double = this?.toDoubleOrNull() ?: Double.NaN

/** A number that can be shown: present, not NaN and not infinite. */
fun isValid(value: Double?): Boolean = value != null && !value.isNaN() && !value.isInfinite()

fun isNotValid(value: Double?): Boolean = !isValid(value)
