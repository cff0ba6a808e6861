/*
 * Logs a background-to-foreground event each time the observed lifecycle reaches ON_START. It
 * skips the event when any of the app's tasks has a base activity whose class name contains
 * "WelcomeActivity".
 */
package module.chipk

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LogBackAppEventObserver(private val context: Application) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        val activityManager: ActivityManager? =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // Log only when no task was started from the welcome screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // takeIf yields null when a welcome task exists, which skips logging; a missing
            // ActivityManager also skips it.
            activityManager?.appTasks?.takeIf {
                it.none {
                    it.taskInfo.baseActivity?.className?.contains("WelcomeActivity") == true
                }
            }?.let {
                UserBehaviorEvent.Start.BackgroundToForeground.logEvent()
            }

        } else {
            // Before API 23 the same check runs over at most ten running tasks from
            // getRunningTasks.
            activityManager?.getRunningTasks(10)?.takeIf {
                it.none {
                    it.baseActivity?.className?.contains("WelcomeActivity") == true
                }
            }?.let {

                UserBehaviorEvent.Start.BackgroundToForeground.logEvent()
            }
        }
    }
}
