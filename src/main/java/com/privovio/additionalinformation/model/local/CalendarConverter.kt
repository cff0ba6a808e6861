package com.privovio.additionalinformation.model.local

import com.privovio.additionalinformation.util.CalendarUtil
import java.util.Calendar

class CalendarConverter {
    fun parseToCalendar(timeInMillis: Long?): Calendar? {
        return if (timeInMillis != null) {
            // Uses whatever instance CalendarUtil.taiwanTime returns and overwrites its time; null
            // input gives null rather than a calendar.
            CalendarUtil.taiwanTime.apply {
                this.timeInMillis = timeInMillis
            }
        } else null
    }

    fun parseToLong(calendar: Calendar?): Long? {
        return calendar?.timeInMillis
    }
}
