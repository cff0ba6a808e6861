/*
 * Supplies calendars for code that needs the current moment in a fixed zone rather than the
 * device's zone.
 */
package com.privovio.additionalinformation.util

import java.util.Calendar
import java.util.TimeZone

object CalendarUtil {
    /**
     * A new calendar at the current time in Taiwan (the market's time zone).
     */
    fun getTaiwanTime(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"))
}
