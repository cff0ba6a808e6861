package com.privovio.chipk.di

import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.login.DebugSettings
import com.privovio.feature.stocktradestatus.usecase.StockStatusUseCase
import com.privovio.mobilebackend.brokerdatatransmission.BrokerDataTransmissionService
import com.privovio.mobilebackend.dataservice.DataService
import com.privovio.mobilebackend.interceptor.AuthorizationRepository
import com.privovio.mobilebackend.trialService.TrialService
import module.CmoneyApiTraceInterceptor
import module.SharedPreferencesManager
import module.flavor.service.ServiceAdapter
import module.repository.customgroup.CustomGroupRepositoryImpl
import module.repository.realtimechipcondition.RealtimeChipConditionRepository
import module.repository.realtimechipcondition.RealtimeChipConditionRepositoryImpl
import module.screenshot.ScreenshotContentObserver
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.customgroup.CustomGroupUseCaseImpl
import module.usecase.inventory.ImportableBrokersUseCase
import module.usecase.inventory.ImportableBrokersUseCaseImpl
import module.usecase.inventory.InventoryAssetUseCase
import module.usecase.inventory.InventoryListUseCase
import module.usecase.inventory.RecentPriceChangedUseCase
import module.usecase.inventory.RecentPriceChangedUseCaseImpl
import module.usecase.inventory.WinRateStatsUseCase
import module.usecase.inventory.WinRateStatsUseCaseImpl
import module.usecase.live.LiveListUseCase
import module.usecase.live.LiveListUseCaseImpl
import module.usecase.marketclosure.MarketClosureUseCase
import module.usecase.marketclosure.MarketClosureUseCaseImpl
import module.usecase.media.MobileMediaUseCase
import module.usecase.memberloginreward.MemberLoginRewardUseCase
import module.usecase.memberloginreward.MemberLoginRewardUseCaseImpl
import module.usecase.notification.NotificationUseCase
import module.usecase.notification.NotificationUseCaseImpl
import module.usecase.realtimechipcondition.RealtimeChipConditionUseCase
import module.chipk.AdService
import module.usecase.stockcontribution.StockContributionUseCase
import module.usecase.stockleaderboard.LeaderboardUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stocknamemap.StockNameMappingUseCaseImpl
import module.usecase.stockprofile.StockProfileUseCase
import module.usecase.suggestion.SendUsSuggestionUseCase
import module.usecase.suggestion.SendUsSuggestionUseCaseImpl
import module.usecase.userbonus.UserBonusUseCase
import module.usecase.userbonus.UserBonusUseCaseImpl
import module.usecase.userprofile.UserProfileUseCase
import module.usecase.userprofile.UserProfileUseCaseImpl
import module.repository.brokeragerelation.BrokerageRelationRepositoryImpl
import module.repository.brokeragetradestatistic.BrokerageTradeStatisticRepositoryImpl
import module.repository.chipstatistic.ChipStatisticRepositoryImpl
import module.usecase.brokeragerelation.BrokerageRelationUseCase
import module.usecase.brokeragerelation.BrokerageRelationUseCaseImpl
import module.usecase.brokeragetradestatistic.BrokerageTradeStatisticUseCase
import module.usecase.brokeragetradestatistic.BrokerageTradeStatisticUseCaseImpl
import module.usecase.brokeragetradevolumes.BrokerageTradeVolumesUseCase
import module.usecase.brokeragetradevolumes.BrokerageTradeVolumesUseCaseImpl
import module.usecase.brokeridmap.BrokerIdMapUseCase
import module.usecase.brokeridmap.BrokerIdMapUseCaseImpl
import module.usecase.chipstatistic.ChipStatisticUseCase
import module.usecase.chipstatistic.ChipStatisticUseCaseImpl
import module.usecase.legaltarget.LegalTargetUseCase
import module.usecase.legaltarget.LegalTargetUseCaseImpl
import module.usecase.tradedate.TradeDateUseCase
import module.usecase.tradedate.TradeDateUseCaseImpl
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
    // The main page's tab roots ask for these; nothing else registers them.
    single<CustomGroupUseCase> { CustomGroupUseCaseImpl(CustomGroupRepositoryImpl(get())) }
    single<UserProfileUseCase> { UserProfileUseCaseImpl(get(), get()) }
    single<UserBonusUseCase> { UserBonusUseCaseImpl(get(), get()) }
    single<SendUsSuggestionUseCase> { SendUsSuggestionUseCaseImpl(get(), get()) }
    single { MobileMediaUseCase(get()) }
    single<StockContributionUseCase> { StockContributionUseCaseImplFactory(this, it) }
    single<StockNameMappingUseCase> { StockNameMappingUseCaseImpl(AllStockListRepositoryImplFactory(this, it)) }
    single<RealtimeChipConditionRepository> { RealtimeChipConditionRepositoryImpl(get()) }
    single<RealtimeChipConditionUseCase> { RealtimeChipConditionUseCaseImplFactory(this, it) }
    single { StockStatusUseCase() }
    // The stock page's trial check, the legal target tab, its brokerage chart and the chip analysis tab ask for these.
    single { TrialService() }
    single<LegalTargetUseCase> { LegalTargetUseCaseImpl(get(), get()) }
    single<BrokerIdMapUseCase> { BrokerIdMapUseCaseImpl(get(), get()) }
    single<BrokerageTradeVolumesUseCase> { BrokerageTradeVolumesUseCaseImpl(get(), get()) }
    single<TradeDateUseCase> { TradeDateUseCaseImpl(get(), get()) }
    single<ChipStatisticUseCase> { ChipStatisticUseCaseImpl(ChipStatisticRepositoryImpl(get(), get(), get()), get()) }
    single<BrokerageTradeStatisticUseCase> {
        BrokerageTradeStatisticUseCaseImpl(BrokerageTradeStatisticRepositoryImpl(get(), get(), get()), get())
    }
    single<BrokerageRelationUseCase> { BrokerageRelationUseCaseImpl(BrokerageRelationRepositoryImpl(get(), get(), get()), get()) }
    single { AdService(androidContext()) }
}
