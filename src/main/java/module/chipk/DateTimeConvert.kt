package module.chipk

import com.privovio.chipk.extension.getNstCalendar
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date texts in the calendar's own time zone; times given in milliseconds are read in Taipei time.
 */
object DateTimeConvert {
    private val CHINESE_DAYS_OF_WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")

    /** The weekday as one Chinese character, e.g. 五 for Friday. */
    @JvmStatic
    fun GetChineseDayOfWeek(calendar: Calendar): String =
        CHINESE_DAYS_OF_WEEK[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]

    /** The calendar's time in [pattern], e.g. "M月d日". */
    @JvmStatic
    fun GetFormatTime(calendar: Calendar, pattern: String): String =
        SimpleDateFormat(pattern, Locale.TAIWAN).apply { timeZone = calendar.timeZone }.format(calendar.time)

    enum class TimeFormat(val pattern: String) { HourMinute("HH:mm"), YearMonthDay("yyyyMMdd"), MonthDayWithSlash("MM/dd") }

    /** The time (milliseconds since the epoch) in [format], in Taipei time. */
    @JvmStatic
    fun GetFormatTime(millisecond: Long, format: TimeFormat): String = GetFormatTime(getNstCalendar(millisecond), format.pattern)

    /** The weekday of [date], read in [pattern], as one Chinese character. */
    @JvmStatic
    @Throws(ParseException::class)
    fun ConvertToWeekDay(date: String, pattern: String): String {
        val calendar = getNstCalendar()
        calendar.time = SimpleDateFormat(pattern, Locale.TAIWAN).apply { timeZone = calendar.timeZone }.parse(date)!!
        return GetChineseDayOfWeek(calendar)
    }
}
