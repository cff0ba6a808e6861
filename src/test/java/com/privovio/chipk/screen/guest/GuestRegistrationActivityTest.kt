package com.privovio.chipk.screen.guest

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.login.WelcomeActivity
import com.privovio.loginlibrary.view.visitbind.base.VisitBindActivity
import module.screenshot.ScreenshotContentObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuestRegistrationActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        startKoin {
            androidContext(app)
            modules(module {
                single { ScreenshotContentObserver(androidContext()) }
                single<User> { AppUser(Setting().apply { appId = 2 }) }
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aGuestWhoBindsAnAccountGoesBackToTheWelcomePage() {
        val activity = Robolectric.buildActivity(GuestRegistrationActivity::class.java, GuestRegistrationActivity.createIntent(app)).setup().get()
        val bind = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VisitBindActivity::class.java.name, bind.intent.component?.className)

        shadowOf(activity).receiveResult(bind.intent, Activity.RESULT_OK, null)
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(WelcomeActivity::class.java.name in started)
        assertTrue(activity.isFinishing)
    }
}
