/*
 * Adds two expiry policies on top of DiskCache: a fixed time to live, and expiry at the next
 * publishing time of day. Both store the value as JSON together with its expiry time. getExpirable
 * drops a value once it has expired, while getSpecificTime still returns the value along with a
 * flag saying it is stale.
 */
package module.cache

import java.lang.reflect.Type
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Keeps the value for a time to live (a day unless given).
 */
fun DiskCache.putExpirable(key: String, value: Any, typeInfo: Type, timeToLive: Long = 1, timeUnit: TimeUnit = TimeUnit.DAYS) {
    val now = System.currentTimeMillis()
    // With the default of one day, expiry is now plus 86,400,000 ms.
    put(key, toJson(value, typeInfo), now, now + timeUnit.toMillis(timeToLive))
}

/** The value kept under the key, or null when there is none or it has expired. */
fun <T> DiskCache.getExpirable(key: String, typeInfo: Type): T? {
    val (json, _) = get(key) ?: return null
    // expiresAt reads the entry a second time. If the entry has disappeared in between, it reports
    // 0 and the value counts as expired.
    if (System.currentTimeMillis() >= expiresAt(key)) return null
    return fromJson<T>(json, typeInfo)
}

/**
 * Keeps the value until the next of the given update times of day passes.
 */
fun DiskCache.putSpecificTime(key: String, value: Any, valueParameterizedTypes: Type, updateTimes: SpecificCacheUpdateTimeParam) {
    val now = System.currentTimeMillis()
    put(key, toJson(value, valueParameterizedTypes), now, updateTimes.nextUpdateAfter(now))
}

/**
 * The value kept under the key and whether the update time it was kept for has passed; null when
 * there is none.
 */
fun <T> DiskCache.getSpecificTime(key: String, valueParameterizedTypes: Type): Pair<T, Boolean>? {
    val (json, _) = get(key) ?: return null
    val value = fromJson<T>(json, valueParameterizedTypes) ?: return null
    // A value whose JSON no longer parses is reported as absent. Otherwise the flag turns true
    // once the entry's update time has passed.
    return value to (System.currentTimeMillis() >= expiresAt(key))
}

/**
 * Times of day (minutes after midnight) at which the server publishes new data.
 */
enum class SpecificCacheUpdateTimeParam(private val minutesOfDay: List<Int>) {
    /** Index weights are published once a day, before the market opens at 9:00. */
    PROPORTION_UPDATE_TIMES(listOf(8 * 60));

    /**
     * Tries each time of day for today and for tomorrow, in the device's default zone, and keeps
     * the earliest one strictly after the given time. A value saved at 7:30 expires at 8:00 today,
     * and one saved at 8:00 or 9:00 expires at 8:00 tomorrow. The one-day fallback applies only
     * when no time of day is listed.
     */
    fun nextUpdateAfter(time: Long): Long = (0..1).flatMap { days ->
        minutesOfDay.map { minute ->
            Calendar.getInstance().apply {
                timeInMillis = time
                add(Calendar.DAY_OF_YEAR, days)
                set(Calendar.HOUR_OF_DAY, minute / 60)
                set(Calendar.MINUTE, minute % 60)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        }
    }.filter { it > time }.minOrNull() ?: (time + TimeUnit.DAYS.toMillis(1))
}
