/*
 * Declares the Koin definitions that the app's start-up, main page and screens draw on, plus the
 * named domain scope and a getter for it. Nearly everything is a single, built on the first get
 * and then shared. Their dependencies are filled by get() from whichever module registers each
 * type, so declaration order here does not matter. Four use cases appear twice: inside the domain
 * scope through their Definition objects, and at the top level as factories that call their
 * *UseCaseFactory objects.
 */
package com.privovio.chipk.di

import com.privovio.additionalinformation.AdditionalInformationManager
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.login.DebugSettings
import com.privovio.feature.stocktradestatus.usecase.StockStatusUseCase
import com.privovio.mobilebackend.activityservice.ActivityService
import com.privovio.mobilebackend.brokerdatatransmission.BrokerDataTransmissionService
import com.privovio.mobilebackend.dataservice.DataService
import com.privovio.mobilebackend.interceptor.AuthorizationRepository
import com.privovio.mobilebackend.trialService.TrialService
import io.reactivex.schedulers.Schedulers
import module.CmoneyApiTraceInterceptor
import module.SharedPreferencesManager
import module.chipk.AdService
import module.flavor.service.ServiceAdapter
import module.repository.brokeragerelation.BrokerageRelationRepositoryImpl
import module.repository.brokeragetradestatistic.BrokerageTradeStatisticRepositoryImpl
import module.repository.chipstatistic.ChipStatisticRepositoryImpl
import module.repository.customgroup.CustomGroupRepositoryImpl
import module.repository.notifacationbranch.NotificationSettingsRepository
import module.repository.popularstocks.PopularStocksRepository
import module.repository.popularstocks.PopularStocksRepositoryImpl
import module.repository.realtimechipcondition.RealtimeChipConditionRepository
import module.repository.realtimechipcondition.RealtimeChipConditionRepositoryImpl
import module.repository.receivereferralreward.ReceiveReferralRewardRepository
import module.repository.referraltimes.ReferralTimesRepository
import module.screenshot.ScreenshotContentObserver
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.accesslink.GetAccessLinkUseCase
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
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.customgroup.CustomGroupUseCaseImpl
import module.usecase.dawnreport.InternationalIndexUseCase
import module.usecase.dawnreport.InternationalIndexUseCaseImpl
import module.usecase.dawnreport.TaiwanIndexUseCase
import module.usecase.dawnreport.TaiwanIndexUseCaseImpl
import module.usecase.forum.postwhitelist.PostWhitelistUseCase
import module.usecase.forum.postwhitelist.PostWhitelistUseCaseImpl
import module.usecase.indexanalysis.IndexChipAnalysisUseCase
import module.usecase.indexanalysis.IndexChipAnalysisUseCaseImpl
import module.usecase.inventory.ImportableBrokersUseCase
import module.usecase.inventory.ImportableBrokersUseCaseImpl
import module.usecase.inventory.InventoryAssetUseCase
import module.usecase.inventory.InventoryListUseCase
import module.usecase.inventory.RecentPriceChangedUseCase
import module.usecase.inventory.RecentPriceChangedUseCaseImpl
import module.usecase.inventory.WinRateStatsUseCase
import module.usecase.inventory.WinRateStatsUseCaseImpl
import module.usecase.legaltarget.LegalTargetUseCase
import module.usecase.legaltarget.LegalTargetUseCaseImpl
import module.usecase.live.LiveListUseCase
import module.usecase.live.LiveListUseCaseImpl
import module.usecase.mainforcehidden.MainForceHiddenUseCase
import module.usecase.mainforcepoured.MainForcePouredUseCase
import module.usecase.marketclosure.MarketClosureUseCase
import module.usecase.marketclosure.MarketClosureUseCaseImpl
import module.usecase.memberloginreward.MemberLoginRewardUseCase
import module.usecase.memberloginreward.MemberLoginRewardUseCaseImpl
import module.usecase.notification.NotificationUseCase
import module.usecase.notification.NotificationUseCaseImpl
import module.usecase.popularstocks.PopularStocksUseCase
import module.usecase.pricemonitor.PriceMonitorUseCase
import module.usecase.pricemonitor.PriceMonitorUseCaseImpl
import module.usecase.realtimechipcondition.RealtimeChipConditionUseCase
import module.usecase.stockcontribution.StockContributionUseCase
import module.usecase.stockleaderboard.LeaderboardUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stocknamemap.StockNameMappingUseCaseImpl
import module.usecase.stockprofile.StockProfileUseCase
import module.usecase.suggestion.SendUsSuggestionUseCase
import module.usecase.suggestion.SendUsSuggestionUseCaseImpl
import module.usecase.tradedate.TradeDateUseCase
import module.usecase.tradedate.TradeDateUseCaseImpl
import module.usecase.trader.TraderUseCase
import module.usecase.trader.TraderUseCaseImpl
import module.usecase.userbonus.UserBonusUseCase
import module.usecase.userbonus.UserBonusUseCaseImpl
import module.usecase.userprofile.UserProfileUseCase
import module.usecase.userprofile.UserProfileUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.KoinContextHandler
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The scope that keeps one instance of each use case the *UseCaseFactory objects of di/ hand out. */
val domainScopeName = named("domainScope")

/** Read by the *UseCaseFactory objects: the running Koin's domain scope. */
val domainScope: Scope
    get() = KoinContextHandler.get().getOrCreateScope(domainScopeName.value, domainScopeName)

/**
 * What lives as long as the app and is asked of Koin by the start, the main page and the screens,
 * but that no other module gives.
 */
val domainLifecycleModule = module {
    // single keeps one instance per running Koin. androidContext() is the context given at Koin
    // start-up, so these definitions need one set there.
    single { ScreenshotContentObserver(androidContext()) }
    single { ServiceAdapter.getInstance(androidContext()) }
    single { DebugSettings(androidContext()) }
    single { CmoneyApiTraceInterceptor() }
    single { SharedPreferencesManager.getInstance() }
    single { ChipKSharedPreferences(androidContext()) }
    // The User is resolved once, when this single is first built. authToken, however, is read on
    // each getAuthorization call, so a token changed on that same User object is picked up without
    // rebuilding.
    single<AuthorizationRepository> {
        val user = get<User>()
        object : AuthorizationRepository {
            override fun getAuthorization() = user.authToken
        }
    }
    // Each get() is filled by the type of the matching constructor parameter. An added parameter
    // therefore needs its type registered in some module, or resolution fails when this single is
    // first requested.
    single<NotificationUseCase> { NotificationUseCaseImpl(get(), get()) }
    single<LiveListUseCase> { LiveListUseCaseImpl(androidContext(), get()) }
    single<MemberLoginRewardUseCase> { MemberLoginRewardUseCaseImpl(get(), get()) }
    // Built with no arguments and shared, so every get in the app returns the same service object.
    single { DataService() }
    single { BrokerDataTransmissionService() }
    // this is the Scope resolving the definition, and it is the parameters passed to get; both are
    // handed on to the factory function. Because this is a single, only the parameters of the
    // first request ever reach it.
    single<StockProfileUseCase> { StockProfileUseCaseImplFactory(this, it) }
    single<LeaderboardUseCase> { LeaderboardUseCaseImplFactory(this, it) }
    // The repository is made inside this lambda instead of being registered, so it exists only
    // within this use case.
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
    // Definitions declared in this block belong to domainScope and are resolved through a scope
    // instance with that qualifier, such as the one the domainScope getter creates or reuses.
    scope(domainScopeName) {
        // Each Definition object is invoked with the scope DSL as its receiver, so whatever it
        // declares is added to this block.
        GetAccessLinkUseCaseDefinition(null, GetAccessLinkUseCaseImplFactory)(this)
        MainForcePouredUseCaseDefinition(null, MainForcePouredUseCaseImplFactory)(this)
        MainForceHiddenUseCaseDefinition(null, MainForceHiddenUseCaseImplFactory)(this)
        StockContributionUseCaseDefinition(null, StockContributionUseCaseImplFactory)(this)
    }
    // factory runs its lambda on every get, so any sharing of one instance comes from the called
    // factory object, not from Koin. Each passes null as its first argument and forwards the
    // resolving scope and parameters.
    factory<GetAccessLinkUseCase> { GetAccessLinkUseCaseFactory(null).invoke(this, it) }
    factory<MainForcePouredUseCase> { MainForcePouredUseCaseFactory(null).invoke(this, it) }
    factory<MainForceHiddenUseCase> { MainForceHiddenUseCaseFactory(null).invoke(this, it) }
    factory<StockContributionUseCase> { StockContributionUseCaseFactory(null).invoke(this, it) }
    single<StockNameMappingUseCase> { StockNameMappingUseCaseImpl(AllStockListRepositoryImplFactory(this, it)) }
    single<RealtimeChipConditionRepository> { RealtimeChipConditionRepositoryImpl(get()) }
    // As with the other *ImplFactory singles, the resolving scope and the first request's
    // parameters decide the one instance kept.
    single<RealtimeChipConditionUseCase> { RealtimeChipConditionUseCaseImplFactory(this, it) }
    single { StockStatusUseCase() }
    // The stock page's trial check, the legal target tab, its brokerage chart and the chip analysis tab ask for these.
    single { TrialService() }
    single<LegalTargetUseCase> { LegalTargetUseCaseImpl(get(), get()) }
    single<BrokerIdMapUseCase> { BrokerIdMapUseCaseImpl(get(), get()) }
    single<BrokerageTradeVolumesUseCase> { BrokerageTradeVolumesUseCaseImpl(get(), get()) }
    single<TradeDateUseCase> { TradeDateUseCaseImpl(get(), get()) }
    // Each statistics use case gets its own repository instance built here, so the three
    // repositories are never shared.
    single<ChipStatisticUseCase> { ChipStatisticUseCaseImpl(ChipStatisticRepositoryImpl(get(), get(), get()), get()) }
    single<BrokerageTradeStatisticUseCase> {
        BrokerageTradeStatisticUseCaseImpl(BrokerageTradeStatisticRepositoryImpl(get(), get(), get()), get())
    }
    single<BrokerageRelationUseCase> { BrokerageRelationUseCaseImpl(BrokerageRelationRepositoryImpl(get(), get(), get()), get()) }
    // The screens' ViewModels and pages ask for these; nothing else registers them.
    single { AdService(androidContext()) }
    single<InternationalIndexUseCase> { InternationalIndexUseCaseImpl(get()) }
    single<TaiwanIndexUseCase> { TaiwanIndexUseCaseImpl(get()) }
    single<IndexChipAnalysisUseCase> { IndexChipAnalysisUseCaseImpl(get()) }
    single { NotificationSettingsRepository(get(), get()) }
    single { ActivityService() }
    single { ReferralTimesRepository(get(), get()) }
    single { ReceiveReferralRewardRepository(get(), get()) }
    single<PriceMonitorUseCase> { PriceMonitorUseCaseImpl(get(), get()) }
    single<PopularStocksRepository> { PopularStocksRepositoryImpl(get(), get()) }
    single<PopularStocksUseCase> { PopularStocksUseCaseImplFactory(this, it) }
    single<PostWhitelistUseCase> { PostWhitelistUseCaseImpl(androidContext(), get()) }
    // The trader repository is built inside this use case from the resolving scope and parameters,
    // not registered on its own.
    single<TraderUseCase> { TraderUseCaseImpl(TraderRepositoryImplFactory(this, it)) }
    // The app's Retrofit (DownloadService is made from it).
    single {
        // Built once and shared; the client and Gson instance are resolved by type from
        // definitions registered elsewhere. The call adapter subscribes every call on RxJava's io
        // scheduler. Retrofit's baseUrl rejects a URL whose path does not end in a slash.
        Retrofit.Builder()
            .baseUrl(AdditionalInformationManager.DEFAULT_REMOTE_SERVER_URL)
            .client(get())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(get()))
            .build()
    }
}
