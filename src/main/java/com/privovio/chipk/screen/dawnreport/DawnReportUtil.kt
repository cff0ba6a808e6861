/*
 * Top-level helpers for the dawn report screen: a weekday time-window check built on
 * getNstCalendar, and lookups that turn quote ids into Chinese display names. The window check
 * builds three calendars from getNstCalendar and compares their millisecond values. The name
 * lookups are plain exact string matches that return null for any id outside their tables.
 */
package com.privovio.chipk.screen.dawnreport

import com.privovio.chipk.extension.getNstCalendar
import java.util.Calendar

/**
 * Returns true only from Monday to Friday, from 06:00:00.000 through 11:00:00.000 inclusive, on
 * the calendar getNstCalendar returns. For example, 10:59 on a Wednesday gives true, while
 * 11:00:01 on any day or any time on a Saturday gives false.
 */
fun isDawnReportShowTime(): Boolean {
    return getNstCalendar()
            .apply {
                set(Calendar.HOUR_OF_DAY, 6)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            .let {
                it.timeInMillis
            }
            .let { startTime ->
                getNstCalendar().apply {
                    set(Calendar.HOUR_OF_DAY, 11)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                        .let { endTime ->
                            val day = getNstCalendar()
                            // The weekday comes from the same calendar instance as the current
                            // instant, so the day check and the time check describe the same
                            // moment.
                            val dayOfWeek = day.get(Calendar.DAY_OF_WEEK)
                            val isWeekends =
                                    dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY
                            val dayTime = day.timeInMillis
                            (startTime <= dayTime) && (endTime.timeInMillis >= dayTime) && !isWeekends
                        }
            }
}

/**
 * Matching is exact and case-sensitive. Any id outside the eleven listed, including one without
 * the leading #, yields null.
 */
fun getInternationalDisplayName(id: String): String? {
    return when (id) {
        "#DJI" -> {
            "道瓊指數"
        }
        "#HSI" -> {
            "恆生指數"
        }
        "#FCHI" -> {
            "法國CAC"
        }
        "#FTSE" -> {
            "倫敦金融"
        }
        "#GSPC" -> {
            "S&P500"
        }
        "#IXIC" -> {
            "那斯達克"
        }
        "#KS11" -> {
            "韓股綜合"
        }
        "#N225" -> {
            "日經指數"
        }
        "#SOXX" -> {
            "費城指數"
        }
        "#SSEC" -> {
            "上海綜合"
        }
        "#GDAXI" -> {
            "德國DAX"
        }
        else -> null
    }
}

fun getTaiwanIndexDisplayName(id: String): String? {
    return when (id) {
        "TX" -> "台指期貨"
        "TXPM" -> "台指電子盤"
        "TWA00" -> "加權指數"
        "TWC00" -> "櫃買指數"
        else -> null
    }
}

/**
 * Only TX and TXPM count as futures, the same two futures entries that getTaiwanIndexDisplayName
 * names. TWA00 and TWC00 return false.
 */
fun isFutures(id: String): Boolean {
    return id == "TX" || id == "TXPM"
}
