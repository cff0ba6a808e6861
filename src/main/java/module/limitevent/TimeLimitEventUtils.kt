/*
 * Reads the event window from Remote Config on every call, converting it with
 * formatRemoteConfigTime into epoch milliseconds. It then checks a time against that window or
 * formats the window for display.
 */
package module.limitevent

import com.privovio.chipk.extension.formatRemoteConfigTime
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getString
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import variable.Const

/**
 * The time-limited upgrade event, whose start and end Remote Config sets ("yyyy-MM-dd HH:mm:ss").
 */
object TimeLimitEventUtils {

    private fun startTime() = FirebaseRemoteConfig.getInstance().getString(RemoteConfigKey.TimeLimitEventStartTime).formatRemoteConfigTime()

    private fun endTime() = FirebaseRemoteConfig.getInstance().getString(RemoteConfigKey.TimeLimitEventExpireTime).formatRemoteConfigTime()

    /** False when either end is unset. */
    @JvmStatic
    fun isInDuration(calendar: Calendar): Boolean {
        val start = startTime()
        val end = endTime()
        // Both ends are inclusive, so a time equal to the end still counts as inside the window.
        return start != 0L && end != 0L && calendar.timeInMillis in start..end
    }

    /** "活動期間：yyyy/MM/dd HH:mm ~ yyyy/MM/dd HH:mm" */
    @JvmStatic
    fun getDurationText(): String {
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm", Const.DEFAULT_LOCALE)
        // DateFormat.format takes each Long as epoch milliseconds and shows it in the device's
        // default time zone.
        return "活動期間：${format.format(startTime())} ~ ${format.format(endTime())}"
    }
}
