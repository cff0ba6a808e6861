package com.privovio.additionalinformation.model.local

import androidx.room.TypeConverter
import com.privovio.additionalinformation.util.CalendarUtil
import java.util.Calendar

class CalendarConverter {
    @TypeConverter
    fun parseToCalendar(timeInMillis: Long?): Calendar? {
        return if (timeInMillis != null) {
            // Uses whatever instance CalendarUtil.getTaiwanTime() returns and overwrites its time; null
            // input gives null rather than a calendar.
            CalendarUtil.getTaiwanTime().apply {
                this.timeInMillis = timeInMillis
            }
        } else null
    }

    @TypeConverter
    fun parseToLong(calendar: Calendar?): Long? {
        return calendar?.timeInMillis
    }
}
