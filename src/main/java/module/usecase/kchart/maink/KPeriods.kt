/*
 * Turns day candles into week or month candles. weekOf and monthOf map a yyyyMMdd day to a period
 * key, and groupByPeriod buckets the days by that key and merges each bucket into one candle.
 * groupBy keeps the order in which keys first appear, so sorted input gives periods oldest first.
 */
package module.usecase.kchart.maink

import com.privovio.chipk.extension.toDtnoCalendar
import com.privovio.chipk.extension.toyyyyMMdd
import java.util.Calendar

/** The Monday (yyyyMMdd) of a yyyyMMdd day's week. */
internal fun String.weekOf(): String = toDtnoCalendar().apply {
    // Calendar numbers Sunday 1 through Saturday 7, so (dayOfWeek + 5) % 7 is the number of days
    // since Monday. Wednesday (4) gives 2 and Monday (2) gives 0, while Sunday (1) gives 6, so
    // Sunday goes back to the Monday before it.
    add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
}.timeInMillis.toyyyyMMdd()

/** The month (yyyyMM) of a yyyyMMdd day. */
internal fun String.monthOf(): String = take(6)

/**
 * Day candles (oldest first) grouped by [periodOf] into one candle each: the first day's open, the
 * highest high, the lowest low, the last day's close and date, the summed volume, and the change
 * against the close before the period (the first day's close less its change).
 */
internal fun List<UseCaseKDatum>.groupByPeriod(periodOf: (String) -> String): List<UseCaseKDatum> =
    groupBy { periodOf(it.date) }.values.map { days ->
        val first = days.first()
        val last = days.last()
        // The close before the period is rebuilt from the first day: a close of 102 with a change
        // of 2 gives 100. If either value is null, the period's change and quote change are both
        // null.
        val previousClose = first.priceChange?.let { change -> first.closingPrice?.minus(change) }
        // Example: a previous close of 100 and a last close of 105 give a change of 5 and a quote
        // change of 5.0. A previous close of 0 leaves the quote change null instead of dividing by
        // zero. The volume sum is 0.0 when no day has a volume, while high and low are null when
        // no day has one.
        val change = previousClose?.let { last.closingPrice?.minus(it) }
        UseCaseKDatum(
            date = last.date,
            openPrice = first.openPrice,
            highestPrice = days.mapNotNull { it.highestPrice }.maxOrNull(),
            lowestPrice = days.mapNotNull { it.lowestPrice }.minOrNull(),
            closingPrice = last.closingPrice,
            totalVolume = days.mapNotNull { it.totalVolume }.sum(),
            priceChange = change,
            quoteChange = change?.let { previousClose.takeIf { it != 0.0 }?.let { close -> it / close * 100 } }
        )
    }
