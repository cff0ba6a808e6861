package com.privovio.chipk.di

import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.login.DebugSettings
import com.privovio.mobilebackend.brokerdatatransmission.BrokerDataTransmissionService
import com.privovio.mobilebackend.dataservice.DataService
import com.privovio.mobilebackend.interceptor.AuthorizationRepository
import module.CmoneyApiTraceInterceptor
import module.SharedPreferencesManager
import module.flavor.service.ServiceAdapter
import module.screenshot.ScreenshotContentObserver
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.inventory.ImportableBrokersUseCase
import module.usecase.inventory.ImportableBrokersUseCaseImpl
import module.usecase.inventory.InventoryAssetUseCase
import module.usecase.inventory.InventoryListUseCase
import module.usecase.inventory.RecentPriceChangedUseCase
import module.usecase.inventory.RecentPriceChangedUseCaseImpl
import module.usecase.inventory.WinRateStatsUseCase
import module.usecase.inventory.WinRateStatsUseCaseImpl
import module.usecase.live.LiveListUseCase
import module.usecase.marketclosure.MarketClosureUseCase
import module.usecase.marketclosure.MarketClosureUseCaseImpl
import module.usecase.live.LiveListUseCaseImpl
import module.usecase.memberloginreward.MemberLoginRewardUseCase
import module.usecase.memberloginreward.MemberLoginRewardUseCaseImpl
import module.usecase.notification.NotificationUseCase
import module.usecase.notification.NotificationUseCaseImpl
import module.usecase.stockleaderboard.LeaderboardUseCase
import module.usecase.stockprofile.StockProfileUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * What lives as long as the app and is asked of Koin by the start, the main page and the screens,
 * but that no other module gives.
 */
val domainLifecycleModule = module {
    single { ScreenshotContentObserver(androidContext()) }
    single { ServiceAdapter.getInstance(androidContext()) }
    single { DebugSettings(androidContext()) }
    single { CmoneyApiTraceInterceptor() }
    single { SharedPreferencesManager.getInstance() }
    single { ChipKSharedPreferences(androidContext()) }
    single<AuthorizationRepository> {
        val user = get<User>()
        object : AuthorizationRepository {
            override fun getAuthorization() = user.authToken
        }
    }
    single<NotificationUseCase> { NotificationUseCaseImpl(get(), get()) }
    single<LiveListUseCase> { LiveListUseCaseImpl(androidContext(), get()) }
    single<MemberLoginRewardUseCase> { MemberLoginRewardUseCaseImpl(get(), get()) }
    single { DataService() }
    single { BrokerDataTransmissionService() }
    single<StockProfileUseCase> { StockProfileUseCaseImplFactory(this, it) }
    single<LeaderboardUseCase> { LeaderboardUseCaseImplFactory(this, it) }
    single<ImportableBrokersUseCase> { ImportableBrokersUseCaseImpl(ImportableBrokersRepositoryImplFactory(this, it)) }
    single { InventoryAssetUseCase(get(), get()) }
    single { InventoryListUseCase(get(), get()) }
    single<WinRateStatsUseCase> { WinRateStatsUseCaseImpl(get()) }
    single<RecentPriceChangedUseCase> { RecentPriceChangedUseCaseImpl(get()) }
    single<MarketClosureUseCase> { MarketClosureUseCaseImpl(get()) }
}
