package com.privovio.chipk.screen.mainpage.other

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.common.service.Suggestion
import com.privovio.backend2.profile.service.BonusChange
import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.chipk.di.BaseOtherViewModelDefinition
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.mainpage.other.data.SuggestionEvent
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import module.SharedPreferencesManager
import module.flavor.service.ServiceAdapter
import module.flavor.service.ServiceAdapterImpl
import module.usecase.logout.LogoutUseCase
import module.usecase.suggestion.SendUsSuggestionUseCase
import module.usecase.suggestion.SendUsSuggestionUseCaseImpl
import module.usecase.userbonus.UserBonusUseCase
import module.usecase.userbonus.UserBonusUseCaseImpl
import module.usecase.userprofile.UserProfileUseCase
import module.usecase.userprofile.UserProfileUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class BaseOtherViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        resetPreferences()
        StandInServer.clear()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        StandInServer.table<BonusChange>(ProfileWeb.BONUS).addAll(listOf(BonusChange("guid-1", 30), BonusChange("guid-1", -10), BonusChange("guid-2", 99)))
        startKoin {
            androidContext(app)
            modules(backendBaseModule, module {
                single<User> { AppUser(Setting().apply { accessToken = "token-1" }) }
                single<UserProfileUseCase> { UserProfileUseCaseImpl(get(), ProfileWeb()) }
                single<UserBonusUseCase> { UserBonusUseCaseImpl(get(), ProfileWeb()) }
                single<SendUsSuggestionUseCase> { SendUsSuggestionUseCaseImpl(get(), CommonWeb()) }
                single<ServiceAdapter> { ServiceAdapterImpl(androidContext()) }
                single { LogoutUseCase(androidContext(), SharedPreferencesManager.getInstance()) }
                viewModel(definition = BaseOtherViewModelDefinition)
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

    private fun until(condition: () -> Boolean) {
        repeat(2000) {
            if (condition()) return
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun morePageShowsTheMembersBonusAndSendsTheirSuggestion() {
        val viewModel = KoinContextHandler.get().get<BaseOtherViewModel>()
        until { viewModel.bonus.value != null }
        assertEquals(20, viewModel.bonus.value)
        assertEquals(3, viewModel.recommendTools.value?.size)

        viewModel.sendSuggestion("自選股可以排序")
        until { viewModel.sendSuggestionEvent.value != null }
        assertTrue(viewModel.sendSuggestionEvent.value?.getContentIfNotHandled() is SuggestionEvent.Success)
        assertEquals(listOf(Suggestion("guid-1", "自選股可以排序")), StandInServer.table<Suggestion>(CommonWeb.SUGGESTIONS))
    }
}
