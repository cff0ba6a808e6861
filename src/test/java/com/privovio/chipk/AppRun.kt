/*
 * signIn, openMainPage and openTab build on one another, each adding one step to the last.
 * runUntil and texts let tests wait for and read what a screen shows, and reset undoes what the
 * others leave in static fields.
 */
package com.privovio.chipk

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.privovio.application_user_behavior.AnalyticsAgent
import com.privovio.chipk.screen.login.WelcomeActivity
import com.privovio.chipk.screen.mainpage.MainPageActivity
import com.privovio.chipk.screen.mainpage.MainPageType
import com.google.android.material.tabs.TabLayout
import module.SharedPreferencesManager
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

/**
 * The app as its users run it, for tests under `@Config(application = ChipKApplication::class)` (the app's own
 * Koin graph): a member signs in through the launcher, the main looper runs until a condition holds, and the
 * app's process-wide state is dropped after each test.
 */
object AppRun {
    /**
     * A getter, so each use returns the current test's application.
     */
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** A member with a stored login (the seed's, unless given) starts the launcher; returns the intent of the main page it opens. */
    fun signIn(guid: String = "guid-demo", token: String = "token-demo") = SharedPreferencesManager.getInstance().run {
        // Both preferences are written before WelcomeActivity is set up. nextStartedActivity hands
        // over the intent the launcher started, and the !! fails the call if it started none.
        setIntroShown(true)
        setMemberLogin(guid, token)
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        shadowOf(app).nextStartedActivity!!
    }

    /** Signs in and opens the main page the launcher starts. */
    fun openMainPage(guid: String = "guid-demo", token: String = "token-demo"): ActivityController<MainPageActivity> =
        Robolectric.buildActivity(MainPageActivity::class.java, signIn(guid, token)).setup()

    /** Signs in, opens the main page and selects its bottom tab of [type]. */
    fun openTab(type: MainPageType, guid: String = "guid-demo", token: String = "token-demo"): MainPageActivity {
        val activity = openMainPage(guid, token).get()
        val tabs = activity.findViewById<TabLayout>(R.id.mainpage_tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == type.pageName }.select()
        return activity
    }

    /** Runs the main looper until [condition] holds, for at most [seconds]. */
    fun runUntil(seconds: Int = 60, condition: () -> Boolean) {
        // On timeout the loop just returns without failing, so callers must check the condition
        // again themselves, as awaitText does.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    /** The texts of the shown text views under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree. The rest is visited depth first in child order,
        // so one TextView with several lines yields one entry.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** After a test: Koin stopped, the stand-in server emptied, the app's singletons dropped. */
    fun reset() {
        // The two private static fields are nulled by reflection, so no agent or preferences
        // manager from this test is left in them for the next one.
        stopKoin()
        StandInServer.clear()
        AnalyticsAgent::class.java.getDeclaredField("agentInstance").apply { isAccessible = true }.set(null, null)
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
