package com.privovio.chipk.extension

import java.math.RoundingMode
import java.text.NumberFormat

/**
 * The number with exactly [digits] decimals (rounded half up), with thousands separators when
 * [isGroupingUsed]; e.g. 1234.567 gives "1,234.57".
 */
fun Number.toNumberFormat(isGroupingUsed: Boolean = true, digits: Int = 2): String =
    NumberFormat.getNumberInstance(java.util.Locale.US).apply {
        this.isGroupingUsed = isGroupingUsed
        minimumFractionDigits = digits
        maximumFractionDigits = digits
        roundingMode = RoundingMode.HALF_UP
    }.format(this)
