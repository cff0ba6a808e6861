/*
 * Shared number and date formats. DecimalFormat rounds half-even by default, so 0.125 through
 * DECIMAL_FORMATTER_HUNDREDTHS gives 0.12. The formats use the device locale's symbols. Patterns
 * with ';' give the negative form explicitly.
 */
package module

import java.text.DecimalFormat

/** Whole numbers, e.g. 1234. */
val INTEGER_FORMATTER = DecimalFormat("0")

/** One decimal, e.g. 123.5. */
val DECIMAL_FORMATTER_TENTHS = DecimalFormat("0.0")

/** Two decimals, e.g. 12.35. */
val DECIMAL_FORMATTER_HUNDREDTHS = DecimalFormat("0.00")

/** A date in Taipei time, e.g. 2021/03/05. */
val DATE_FORMATTER_SLASH = java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.TAIWAN).apply {
    // Fixing the zone prints Taipei's day on any device; 17:00 UTC already falls on the next day
    // there (UTC+8).
    timeZone = java.util.TimeZone.getTimeZone("Asia/Taipei")
}

/** Whole numbers grouped by thousands, e.g. 1,234,567. */
val INTEGER_FORMATTER_THOUSAND_GROUPING = DecimalFormat("#,##0")

/** Whole numbers grouped by thousands with their sign, e.g. +1,234 or -1,234. */
val INTEGER_SIGNED_THOUSAND_GROUPING_FORMATTER = DecimalFormat("+#,##0;-#,##0")

/** Whole numbers with their sign, e.g. +12 or -12. */
val INTEGER_SIGNED_FORMATTER = DecimalFormat("+0;-0")

/** A percentage already times 100, with one decimal, e.g. 12.3%. */
val DECIMAL_FORMATTER_TENTHS_PERCENTAGE = DecimalFormat("0.0'%'")

/** A percentage already times 100, with two decimals, e.g. 1.23%. */
val DECIMAL_FORMATTER_HUNDREDTHS_PERCENTAGE = DecimalFormat("0.00'%'")
