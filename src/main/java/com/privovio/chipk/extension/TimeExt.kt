/*
 * Converts between Calendar values, epoch milliseconds and the day, month and minute strings used
 * for charts, mostly by delegating parsing, formatting and today checks to TimeUtils.
 * getNstCalendar builds calendars in the Asia/Taipei zone with a Taiwan locale. getMinuteOfDay and
 * setMinuteOfDay convert a time of day to and from its count of minutes.
 */
package com.privovio.chipk.extension

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import module.TimeUtils

fun String.toDtnoCalendar(): Calendar {
    return TimeUtils.getDtnoTime(this)
}

fun Calendar.isToday(): Boolean {
    val target = timeInMillis
    return TimeUtils.isToday(target)
}

fun Calendar.isNotToday(): Boolean {
    val target = timeInMillis
    return TimeUtils.isNotToday(target)
}

fun Long.toyyyyMMdd(): String {
    val date = Date(this)
    return TimeUtils.getThreadSafeFormatter(TimeUtils.DTNO_DATE_FORMAT).format(date)
}

fun Long.toyyyyMMddHHmm(): String {
    val date = Date(this)
    return TimeUtils.getThreadSafeFormatter(TimeUtils.DTNO_MINUTE_FORMAT).format(date)
}

fun Long.toyyyyMM(): String {
    val date = Date(this)
    // Unlike toyyyyMMdd, this function and toMM_dd use the TimeUtils formatter values directly
    // instead of going through getThreadSafeFormatter.
    return TimeUtils.DTNO_MONTH_DATE_FORMAT.format(date)
}

fun Long.toMM_dd(): String {
    val date = Date(this)
    return TimeUtils.MORNING_NEWS_DATE_FORMAT.format(date)
}

fun String.toDtnoMonthCalendar(): Calendar {
    return TimeUtils.getDtnoMonthTime(this)
}

fun getNstCalendar(): Calendar {
    val timeZone = TimeZone.getTimeZone("Asia/Taipei")
    return Calendar.getInstance(timeZone, Locale.TAIWAN)
}

/**
 * Keeps the given instant but reads its fields in the Taipei zone.
 */
fun getNstCalendar(timeInMillis: Long): Calendar {
    val calendar = getNstCalendar()
    calendar.timeInMillis = timeInMillis
    return calendar
}

fun Calendar.formatDtnoMonthString(): String {
    return TimeUtils.getDtnoMonthString(this)
}

fun Calendar.formatKLineDate(): String {
    return TimeUtils.getKLineDate(this)
}

/** A yyyyMMdd day as the K charts show it (yyyy/MM/dd). */
fun String.formatKLineDate(): String = toDtnoCalendar().formatKLineDate()

fun Calendar.formatMinuteKDate(): String {
    val formatter = TimeUtils.getThreadSafeFormatter(TimeUtils.MINUTE_K_CHART_DATE_FORMAT)
    return formatter.format(this.time)
}

/**
 * 小時 * 60 + 分鐘
 */
fun Calendar.getMinuteOfDay(): Int {
    // An hour is 60 minutes, so 13:45 gives 13 * 60 + 45 = 825.
    val minute = TimeUnit.HOURS.toMinutes(1).toInt()
    return get(Calendar.HOUR_OF_DAY) * minute + get(Calendar.MINUTE)
}

/**
 * 將分鐘換算成時間
 */
fun Calendar.setMinuteOfDay(minutes: Int): Calendar {
    // Splits the count back, so 825 gives 13:45:00.000. Seconds and milliseconds are zeroed, the
    // date stays unchanged, and the same calendar is mutated and returned.
    val hour = minutes / 60
    val minute = minutes % 60
    set(Calendar.HOUR_OF_DAY, hour)
    set(Calendar.MINUTE, minute)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}

const val ONE_HOUR_MINUTES = 60

const val ONE_SECOND_MILLISECONDS = 1000
