/*
 * Formats numbers for display and converts nullable Doubles, with null becoming a dash or zero.
 */
package com.privovio.chipk.extension

import java.math.RoundingMode
import java.text.NumberFormat

/**
 * The number with exactly [digits] decimals (rounded half up), with thousands separators when
 * [isGroupingUsed]; e.g. 1234.567 gives "1,234.57"; no number gives a dash.
 */
fun Number?.toNumberFormat(isGroupingUsed: Boolean = true, digits: Int = 2): String =
    if (this == null) EMPTY_DASH else NumberFormat.getNumberInstance(java.util.Locale.US).apply {
        this.isGroupingUsed = isGroupingUsed
        minimumFractionDigits = digits
        maximumFractionDigits = digits
        // With two digits, HALF_UP turns 0.125 into "0.13", where the default HALF_EVEN would give
        // "0.12".
        roundingMode = RoundingMode.HALF_UP
    }.format(this)

/** The value as a Float, or 0 when there is none. */
fun Double?.toFloatOrZero(): Float = this?.toFloat() ?: 0f

/** The value as a Long, or 0 when there is none. */
fun Double?.toLongOrZero(): Long = this?.toLong() ?: 0L
