/*
 * Parses and formats the market services' date strings and checks calendar days, always in the
 * Asia/Taipei zone with the Taiwan locale, whatever the device's settings. Formatters are cached
 * one per pattern per thread, so parsing on background threads never shares a SimpleDateFormat.
 * The shared formatter fields are the one exception. Calendars built here carry the same zone, so
 * their fields read as Taipei time.
 */
package module

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Dates as the market data services write them, in Taiwan time.
 */
object TimeUtils {
    private val TAIPEI: TimeZone = TimeZone.getTimeZone("Asia/Taipei")

    /** Day of the data services, e.g. 20240131. */
    const val DTNO_DATE_FORMAT = "yyyyMMdd"
    const val DTNO_MINUTE_FORMAT = "yyyyMMddHHmm"
    const val MINUTE_K_CHART_DATE_FORMAT = "MM/dd HH:mm"
    private const val DTNO_MONTH_FORMAT = "yyyyMM"
    private const val K_LINE_DATE_FORMAT = "yyyy/MM/dd"
    private const val INVENTORY_DATE_FORMAT = "yyyy/MM/dd HH:mm"

    // Formatters shared as fields are used on the main thread only.
    val DTNO_MONTH_DATE_FORMAT = formatter(DTNO_MONTH_FORMAT)
    val MORNING_NEWS_DATE_FORMAT = formatter("MM/dd")
    val K_CHART_DATE_FORMAT = formatter(K_LINE_DATE_FORMAT)

    /**
     * Each thread gets its own pattern map on first use, and getThreadSafeFormatter fills it
     * lazily.
     */
    private val threadFormatters = ThreadLocal.withInitial { HashMap<String, SimpleDateFormat>() }

    /**
     * Setting the zone on every formatter makes parsed days start at midnight Taipei time rather
     * than midnight device time.
     */
    private fun formatter(pattern: String) = SimpleDateFormat(pattern, Locale.TAIWAN).apply { timeZone = TAIPEI }

    /** One formatter per pattern and thread, since SimpleDateFormat is not thread safe. */
    fun getThreadSafeFormatter(pattern: String): SimpleDateFormat = threadFormatters.get()!!.getOrPut(pattern) { formatter(pattern) }

    private fun calendar(timeInMillis: Long): Calendar = Calendar.getInstance(TAIPEI, Locale.TAIWAN).apply { this.timeInMillis = timeInMillis }

    /** A yyyyMMdd day at its start; fails on any other text. */
    fun getDtnoTime(date: String): Calendar = calendar(getThreadSafeFormatter(DTNO_DATE_FORMAT).parse(date)!!.time)

    /**
     * For yyyyMM text, returns midnight Taipei time on the first day of that month. Any other text
     * makes parse throw ParseException.
     */
    fun getDtnoMonthTime(month: String): Calendar = calendar(getThreadSafeFormatter(DTNO_MONTH_FORMAT).parse(month)!!.time)

    fun getDtnoMonthString(calendar: Calendar): String = getThreadSafeFormatter(DTNO_MONTH_FORMAT).format(calendar.time)

    fun getKLineDate(calendar: Calendar): String = getThreadSafeFormatter(K_LINE_DATE_FORMAT).format(calendar.time)

    /**
     * For example, a time of 90 with TimeUnit.SECONDS becomes 90,000 ms before the calendar is
     * built.
     */
    fun getCalendarFromUnixTime(time: Long, timeUnit: TimeUnit): Calendar = calendar(timeUnit.toMillis(time))

    fun isToday(timeInMillis: Long): Boolean {
        val today = calendar(System.currentTimeMillis())
        val target = calendar(timeInMillis)
        // Year and day of year are read in Taipei time, so a moment at 17:00 UTC already counts as
        // the next Taipei day.
        return today.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
            today.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
    }

    fun isNotToday(timeInMillis: Long) = !isToday(timeInMillis)

    /** When the inventory was last synced, or dashes when it never was. */
    fun getInventoryDateFormat(timeInMillis: Long?): String =
        timeInMillis?.let { getThreadSafeFormatter(INVENTORY_DATE_FORMAT).format(it) } ?: "---/--/-- --:--"
}
