/*
 * Works out when a cache entry expires from a given current time and cache strategy.
 */
package com.privovio.additionalinformation.util

import com.privovio.additionalinformation.model.local.CacheStrategy
import java.util.Calendar

/**
 * When cached data stops being valid.
 */
class CacheTimeCalculator {
    /**
     * [CacheStrategy.Non] expires at once; [CacheStrategy.OneDay] at the next midnight in [today]'s time zone.
     */
    fun getExpiredTime(today: Calendar, cacheStrategy: CacheStrategy): Calendar {
        // Cloned so that the caller's calendar is not changed.
        val expired = today.clone() as Calendar
        if (cacheStrategy is CacheStrategy.OneDay) {
            // For example, 23:30 on the last day of a month becomes the first of the next month at
            // 00:00:00.000, because add rolls the month over.
            expired.add(Calendar.DAY_OF_MONTH, 1)
            expired.set(Calendar.HOUR_OF_DAY, 0)
            expired.set(Calendar.MINUTE, 0)
            expired.set(Calendar.SECOND, 0)
            expired.set(Calendar.MILLISECOND, 0)
        }
        return expired
    }
}
