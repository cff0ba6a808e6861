package com.privovio.chipk.screen.mainpage.other.systemsetting

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.R
import com.privovio.chipk.di.SystemSettingViewModelDefinition
import com.privovio.chipk.screen.login.WelcomeActivity
import module.SharedPreferencesManager
import module.screenshot.ScreenshotContentObserver
import module.usecase.logout.LogoutUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SystemSettingActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        resetPreferences()
        startKoin {
            androidContext(app)
            modules(backendBaseModule, module {
                single { ScreenshotContentObserver(androidContext()) }
                single { LogoutUseCase(androidContext(), SharedPreferencesManager.getInstance()) }
                viewModel(definition = SystemSettingViewModelDefinition)
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        resetPreferences()
    }

    private fun resetPreferences() {
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun logoutClearsTheMembersDataAndGoesBackToTheWelcomePage() {
        val setting = KoinContextHandler.get().get<Setting>(BACKEND2_SETTING).apply { accessToken = "token-1" }
        SharedPreferencesManager.getInstance().setInventoryImported(true)
        val activity = Robolectric.buildActivity(SystemSettingActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.logout_textView).performClick()
        repeat(2000) {
            if (activity.isFinishing) return@repeat
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
        assertEquals("", setting.accessToken)
        assertFalse(SharedPreferencesManager.getInstance().isInventoryImported)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
