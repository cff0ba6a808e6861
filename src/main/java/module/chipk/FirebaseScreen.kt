/*
 * Reports a screen name to Firebase Analytics; MainPageTab("home") sets the current screen to
 * MainPage_home.
 */
package module.chipk

import android.app.Activity
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Screens reported to Firebase Analytics.
 */
sealed class FirebaseScreen(private val screenName: String) {

    /**
     * A null class override leaves Firebase using the activity's own class.
     */
    fun setCurrentScreen(activity: Activity) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, null)
    }

    /**
     * 主頁的分頁
     */
    class MainPageTab(tabName: String) : FirebaseScreen("MainPage_$tabName")
}
