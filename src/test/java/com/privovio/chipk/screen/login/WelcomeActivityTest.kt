/*
 * Drives WelcomeActivity under ChipKApplication to check where the app goes at launch. First start
 * goes to the intro, a saved member goes to the main page, and a visitor goes nowhere until
 * choosing login or guest. Preferences are set through SharedPreferencesManager before launch, and
 * the next started activity is read from the application's shadow. tearDown stops Koin and clears
 * the analytics and preferences singletons through reflection, since the next test's application
 * starts them again.
 */
package com.privovio.chipk.screen.login

import android.app.Application
import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.privovio.application_user_behavior.AnalyticsAgent
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.intro.IntroActivity
import com.privovio.chipk.screen.mainpage.MainPageActivity
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import module.SharedPreferencesManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Through the application the manifest names (robolectric.properties gives the tests of parts a plain one). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class WelcomeActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter rather than a stored value, because tearDown clears the singleton and each test
     * must get the instance for its own application.
     */
    private val preferences get() = SharedPreferencesManager.getInstance()

    @After
    fun tearDown() {
        stopKoin()
        AnalyticsAgent::class.java.getDeclaredField("agentInstance").apply { isAccessible = true }.set(null, null)
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theAppStartsFromTheManifestAndOpensTheLauncher() {
        assertEquals(ChipKApplication::class.java, app.javaClass)
        // Reading the setting through KoinJavaComponent shows the application started Koin with
        // the backend setting registered under BACKEND2_SETTING.
        assertEquals(270, KoinJavaComponent.get(Setting::class.java, BACKEND2_SETTING).appVersionCode)
        // The launcher intent comes from the manifest, so this checks the declared launcher
        // activity rather than any code path.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WelcomeActivity::class.java.name, launcher.component!!.className)
    }

    private fun launch(intent: Intent = Intent(app, WelcomeActivity::class.java)) =
        Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()

    /**
     * Each call takes the next started intent off the shadow's queue and gives null when none is
     * left, so successive calls see successive starts.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun firstStartShowsTheIntroPages() {
        // With no intro-shown flag saved, launching goes straight to IntroActivity.
        launch()
        assertEquals(IntroActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun returningMemberGoesToTheMainPageWithTheRedirectAndTheirToken() {
        preferences.setIntroShown(true)
        preferences.setMemberLogin("guid-1", "token-1")
        val redirect = Intent("open.stock")
        // The redirect must reach MainPageActivity as its redirectIntent extra, the saved token
        // must be set on the backend setting, and the welcome screen must finish.
        val activity = launch(WelcomeActivity.createIntent(app, redirect))
        val main = nextStarted()
        assertEquals(MainPageActivity::class.java.name, main.component!!.className)
        assertEquals("open.stock", main.getParcelableExtra<Intent>("redirectIntent")!!.action)
        assertEquals("token-1", KoinJavaComponent.get(Setting::class.java, BACKEND2_SETTING).accessToken)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun visitorStaysUntilChoosingGuestOrSigningIn() {
        preferences.setIntroShown(true)
        val activity = launch()
        // Without a saved login nothing starts until a button is clicked.
        assertNull(nextStarted())
        activity.findViewById<Button>(R.id.welcome_login_button).performClick()
        assertEquals(LoginLibraryMainActivity::class.java.name, nextStarted().component!!.className)
        activity.findViewById<Button>(R.id.welcome_guest_button).performClick()
        assertEquals(MainPageActivity::class.java.name, nextStarted().component!!.className)
        // Choosing guest also records the guest flag in the preferences.
        assertEquals(true, preferences.isLoginAsGuest)
    }
}
