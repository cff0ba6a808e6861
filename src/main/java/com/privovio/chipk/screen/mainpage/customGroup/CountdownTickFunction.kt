/*
 * Per-tick callback that turns the time left until endTime into hour, minute and second strings
 * and writes them into three TextSwitchers in the fragment's view. Each call reads the current
 * clock afresh, so the shown value comes from the wall clock at that moment.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.widget.TextSwitcher
import android.widget.TextView
import com.privovio.chipk.R
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * endTime is compared against Calendar.timeInMillis, so it must be epoch milliseconds on the same
 * scale.
 */
class CountdownTickFunction(private val customGroupPager: CustomGroupEventRemoteConfigHandler, private val endTime: Long) : (Long) -> Unit {
        override fun invoke(count: Long) {
            // timeInMillis is epoch-based, so the Locale passed here does not change
            // remainingMillis.
            val today = Calendar.getInstance(Locale.TAIWAN)
            val todayInMillis = today.timeInMillis
            // hours starts as the dash placeholder, while minuteText and second are assigned on
            // each branch below.
            var hours = "-"
            var minuteText: String
            var second: String
            val remainingMillis = endTime -todayInMillis
            // For example, 3,725,000 ms gives hours "1", minutes 62 % 60 = "2" and seconds 3725 %
            // 60 = "5". Hours are not wrapped at 24, so 30 hours left shows "30", and no field is
            // zero-padded.
            if((remainingMillis) > 0){
                hours = TimeUnit.MILLISECONDS.toHours(remainingMillis).toString()
                minuteText = (TimeUnit.MILLISECONDS.toMinutes(remainingMillis) %
                        TimeUnit.HOURS.toMinutes(1)).toString()
                second = (TimeUnit.MILLISECONDS.toSeconds(remainingMillis) %
                        TimeUnit.MINUTES.toSeconds(1)).toString()
            }else{
                // At or past endTime, including exactly zero remaining, all three fields show a
                // dash.
                minuteText = "-"
                second = "-"
            }
            // Only switch texts that changed, so the switch animation runs just for those
            val hourChange = (customGroupPager.fragment.requireView().findViewById<TextSwitcher>(R.id.hour_countdown_textSwitcher).currentView as TextView).text != hours
            val minuteChange = (customGroupPager.fragment.requireView().findViewById<TextSwitcher>(R.id.minute_countdown_textSwitcher).currentView as TextView).text != minuteText
            val secondChange = (customGroupPager.fragment.requireView().findViewById<TextSwitcher>(R.id.second_countdown_textSwitcher).currentView as TextView).text != second
            if(hourChange) customGroupPager.fragment.requireView().findViewById<TextSwitcher>(R.id.hour_countdown_textSwitcher).setText(hours)
            if(minuteChange) customGroupPager.fragment.requireView().findViewById<TextSwitcher>(R.id.minute_countdown_textSwitcher).setText(minuteText)
            if(secondChange) customGroupPager.fragment.requireView().findViewById<TextSwitcher>(R.id.second_countdown_textSwitcher).setText(second)
        }
    }
