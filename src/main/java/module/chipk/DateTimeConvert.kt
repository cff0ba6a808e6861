package module.chipk

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date texts in the calendar's own time zone.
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
}
