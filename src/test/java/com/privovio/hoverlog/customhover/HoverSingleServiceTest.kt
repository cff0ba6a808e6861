/*
 * Checks the floating log overlay run by HoverSingleService. Each test starts the service, finds
 * the single HoverView it added to the window manager, logs events through the app's loggers and
 * reads the event names shown in the overlay's RecyclerView. A TestScheduler replaces Rx's
 * computation scheduler, so subscriptions and removal timers advance only when the test calls
 * triggerActions or advanceTimeBy. Settings are changed through the overlay's own tab. tearDown
 * destroys the service, stops Koin and clears two static singletons, so each test starts fresh.
 */
package com.privovio.hoverlog.customhover

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.privovio.application_user_behavior.AnalyticsAgent
import com.privovio.application_user_behavior.di.analyticsModule
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.userbehavior.di.userBehaviorServiceModule
import com.privovio.hoverlog.CMoneyLogger
import com.privovio.hoverlog.EventType
import com.privovio.hoverlog.LogData
import com.privovio.hoverlog.R
import com.privovio.hoverlog.hover.HoverView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.chipk.UserBehaviorEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HoverSingleServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val scheduler = TestScheduler()
    private var service: ServiceController<HoverSingleService>? = null
    private lateinit var hoverView: HoverView

    @Before
    fun setUp() {
        // the service's subscriptions and removal timers run on the computation scheduler
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        // Creates the service and sends one start command, then runs whatever the service queued
        // on the test scheduler before the view is looked up; single() fails unless exactly one
        // HoverView was added.
        service = Robolectric.buildService(HoverSingleService::class.java).create().startCommand(0, 1)
        scheduler.triggerActions()
        hoverView = windowViews().filterIsInstance<HoverView>().single()
    }

    @After
    fun tearDown() {
        service?.destroy()
        stopKoin()
        RxJavaPlugins.reset()
        // Sets the static instances to null by reflection; without this, the next test would reuse
        // the agent and the preferences manager created here.
        AnalyticsAgent::class.java.getDeclaredField("agentInstance").apply { isAccessible = true }.set(null, null)
        HoverSharedPreferenceManager::class.java.getDeclaredField("sharedPreferencesInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun windowViews() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    // the list redraws asynchronously, so a wrong row could hide behind an earlier state: each test
    // expects a state that a fault would never pass through
    private fun assertShown(vararg names: String) {
        var rows = emptyList<String>()
        // Tries up to 100 times, 50 ms apart (about five seconds in all), idling the main looper
        // each round; it returns once the rows match and otherwise fails showing the last rows it
        // read.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            rows = hoverView.findViewById<RecyclerView>(R.id.log_show_item_recyclerView).children
                .map { it.findViewById<TextView>(R.id.log_event_textView).text.toString() }.toList()
            if (rows == names.toList()) return
            Thread.sleep(50)
        }
        assertEquals(names.toList(), rows)
    }

    // the tab opens the overlay's settings screen; tapping it again closes them
    private fun settings(change: (View) -> Unit) {
        // Takes the first child of the overlay's first child as the settings tab.
        val tab = (hoverView.getChildAt(0) as ViewGroup).getChildAt(0)
        tab.performClick()
        change(hoverView)
        tab.performClick()
    }

    @Test
    fun userBehaviourEventsShowInTheOverlayNewestFirst() {
        // Runs the androidx-startup provider under the app's authority so that its initializers
        // run before Koin starts.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.privovio.chipk.androidx-startup")
        startKoin {
            androidContext(app)
            modules(listOf(backendBaseModule, userBehaviorServiceModule, analyticsModule))
        }
        // Initializes the analytics agent with app id 2 before any user-behaviour event is logged.
        AnalyticsAgent.initialization(app) { appId = 2 }
        UserBehaviorEvent.StockEntered("2330").logEvent()
        UserBehaviorEvent.Forum("news").logEvent()

        // The newer event comes first; findViewById returns the params text of the first row,
        // which belongs to the forum event.
        assertShown("FRM_Page_viewed", "STK_Stock_entered")
        assertEquals("{from=news}", hoverView.findViewById<TextView>(R.id.log_event_params_textView).text.toString())
    }

    @Test
    fun eventOfADisabledTypeIsNotShown() {
        // Clicking this checkbox turns the firebase type off, so only the event from the other
        // logger is expected below.
        settings { it.findViewById<CheckBox>(R.id.firebase_enable_checkbox).performClick() }

        startKoin { androidContext(app) }
        FirebaseEvent.ClickGuestLogin().logEvent()
        FlurryModule.LogEnterSystem()

        assertShown("System_Setting_Entered")
    }

    @Test
    fun eventLeavesTheListAfterTheDisplayTimeSetInTheOverlay() {
        // from the default 5 s down to 4 s
        settings { it.findViewById<Button>(R.id.seekBar_progress_minus_button).performClick() }
        CMoneyLogger.log(LogData("first", type = EventType.FIREBASE))
        scheduler.triggerActions()
        // 3999 ms after the first event, one millisecond short of the 4 s display time, both rows
        // are still shown.
        scheduler.advanceTimeBy(3999, TimeUnit.MILLISECONDS)
        CMoneyLogger.log(LogData("second", type = EventType.FIREBASE))
        scheduler.triggerActions()
        assertShown("second", "first")

        // One more millisecond brings the first event to 4000 ms and it leaves the list; the
        // second event has aged only 1 ms.
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertShown("second")
    }

    @Test
    fun stoppingTheServiceStopsDelivery() {
        CMoneyLogger.log(LogData("before_stop", type = EventType.FLURRY))
        assertShown("before_stop")
        service!!.destroy()
        service = null

        // Destroying the service must cancel its subscription to the logger's processor and take
        // the overlay off the window.
        assertFalse(CMoneyLogger.logProcessor.hasSubscribers())
        assertFalse(hoverView in windowViews())
    }
}
