/*
 * Builds the app's Koin dependency graph in two modules: chipkCoreModule wires JSON handling, a
 * base OkHttpClient with two timeout variants derived from it, the config MobileService, the
 * live-market WebSocketManager with its history Retrofit service, and caches, while useCaseModule
 * builds repositories and use cases on top of those. Qualifiers let one type have several
 * definitions, and the plain-type entries at the end of chipkCoreModule forward to qualified
 * singletons so that unqualified get() calls receive the same instance. Singletons are built on
 * first resolution, so values read during construction, such as remote config flags and the live
 * server URL, are fixed at that moment.
 */
@file:JvmName("ModuleKt")

package com.privovio.chipk.di

import android.app.Application
import android.content.Context
import android.os.Build
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.privovio.additionalinformation.AdditionalInformation
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitService
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.BuildConfig
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getBoolean
import com.privovio.chipk.fcm.getString
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.chipk.model.remoteconfig.RemoteConfigUseCase
import com.privovio.chipk.model.remoteconfig.RemoteConfigUseCaseImpl
import com.privovio.chipk.screen.login.DebugSettings
import com.privovio.chipk.screen.mainpage.media.MediaMemoryCache
import com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages.BrokerAlertMessageSource
import com.privovio.mobilebackend.DownloadService
import com.privovio.mobilebackend.GsonParser
import com.privovio.mobilebackend.JsonParser
import com.privovio.mobilebackend.interceptor.AuthorizationRepository
import com.privovio.mobilebackend.interceptor.CmoneyAuthorizationInterceptor
import com.privovio.mobilebackend.inventorywebsocket.InventoryWebSocketSignal
import com.privovio.mobilebackend.inventorywebsocket.InventoryWebSocketSignalImpl
import com.privovio.mobilebackend.mobileService.MobileService
import com.privovio.mobilebackend.mobileService.MobileServiceStandIn
import com.privovio.mobilebackend.retrofit.EnumConverterFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import module.CmoneyApiTraceInterceptor
import module.cache.DiskCache
import module.cache.DiskCacheImpl
import module.limitevent.RedEnvelope
import module.limitevent.RegisterFreeTrial
import module.limitevent.YearEndVipActivity
import module.repository.admob.AdRepositoryImpl
import module.repository.appvisit.AppVisitRepositoryImpl
import module.repository.forum.emailwithelist.EmailWhitelistRepositoryImpl
import module.repository.inventory.InventoryHttpSignal
import module.repository.inventory.InventoryHttpSignalImpl
import module.repository.inventory.InventoryRepository
import module.repository.inventory.InventoryRepositoryImpl
import module.repository.note.ReadNoteRepository
import module.repository.note.ReadNoteRepositoryImpl
import module.repository.suggestion.EnvironmentInfo
import module.repository.websocket2.CandlestickChartSporadicStockCommodityDataManagerFactory
import module.repository.websocket2.PriceStatisticsSporadicStockTickDataManagerFactory
import module.repository.websocket2.SporadicStockTickDataManagerFactory
import module.repository.websocket2.SporadicStockTickReferenceConverter
import module.repository.websocket2.TickAveragePriceSporadicStockTickDataManagerFactory
import module.repository.websocket2.WebSocketManager
import module.usecase.admob.AdUseCase
import module.usecase.admob.AdUseCaseImpl
import module.usecase.appvisit.AppVisitUseCase
import module.usecase.appvisit.AppVisitUseCaseImpl
import module.usecase.channel.ChannelListUseCase
import module.usecase.channel.ChannelListUseCaseImpl
import module.usecase.channel.Request
import module.usecase.forum.emailwithelist.EmailWhitelistUseCase
import module.usecase.forum.emailwithelist.EmailWhitelistUseCaseImpl
import module.repository.instanttick.PollingInstantTickRepository
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.instanttick.InstantTickUseCaseImpl
import module.usecase.inventory.InventoryDiffUseCase
import module.usecase.inventory.InventoryDiffUseCaseImpl
import module.usecase.inventory.InventoryEncryption
import module.usecase.logout.LogoutUseCase
import module.usecase.oddlot.chart.OddLotChartUseCase
import module.usecase.oddlot.chart.OddLotChartUseCaseImpl
import module.usecase.oddlot.commodity.OddLotCommodityUseCase
import module.usecase.oddlot.commodity.OddLotCommodityUseCaseImpl
import module.usecase.oddlot.instant.OddLotInstantUseCase
import module.usecase.oddlot.instant.OddLotInstantUseCaseImpl
import module.usecase.oddlot.pricestatistic.OddLotPriceStatisticUseCase
import module.usecase.oddlot.pricestatistic.OddLotPriceStatisticUseCaseImpl
import module.usecase.oddlot.trade.OddLotTradeUseCase
import module.usecase.oddlot.trade.OddLotTradeUseCaseImpl
import module.usecase.oddlot.unexecutedorder.OddLotUnexecutedOrderUseCase
import module.usecase.oddlot.unexecutedorder.OddLotUnexecutedOrderUseCaseImpl
import module.usecase.rating.AppRatingUseCase
import module.usecase.rating.AppRatingUseCaseImpl
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base address shared by the Retrofit config service and the MobileServiceStandIn binding;
 * Retrofit rejects a base URL whose path does not end in a slash, so the trailing slash must stay.
 */
private const val GET_CONFIG_DOMAIN = "https://www.stockapp.example/"

/**
 * Private, so other modules reach the base client only through the plain OkHttpClient binding
 * below; the three public qualifiers can be resolved by name from anywhere.
 */
private val OkHttpClientBase: StringQualifier = named("okHttpClientBase")
val ConfigMobileService: StringQualifier = named("configMobileService")
val longPollingStockTick: StringQualifier = named("longPollingStockTick")
val webSocketStockTick2: StringQualifier = named("webSocketStockTick2")

val chipkCoreModule = module {

    single { createGson() }
    single { createJsonParser(get()) } bind JsonParser::class
    single { createChuckerInterceptor(androidApplication()) }

    // The authorization repository and trace interceptor are not defined in this module and must
    // come from another loaded module, or resolution fails when this client is first requested.
    single(OkHttpClientBase) { createOkHttpClientBase(get(), get(), get()) } bind OkHttpClient::class
    single(ConfigMobileService) { provideConfigMobileService(get(OkHttpClientBase), get()) } bind MobileService::class

    // Derives its client from the base one, so it shares the base client's interceptors and
    // connection pool and differs only in its connect and read timeouts.
    single(longPollingStockTick) {
        val okHttpClientBase = get<OkHttpClient>(OkHttpClientBase)
        val timeoutMilliseconds =
            BuildConfig.LongPollingStockTickTimeoutMilliseconds.toLong()
        createOkHttpClientWithTimeout(okHttpClientBase, timeoutMilliseconds)
    }

    single(webSocketStockTick2) {
        val okHttpClientBase = get<OkHttpClient>(OkHttpClientBase)
        val timeoutMilliseconds =
            BuildConfig.WebSocketStockTick2TimeoutMilliseconds.toLong()
        createOkHttpClientWithTimeout(okHttpClientBase, timeoutMilliseconds)
    }

    // Shares its qualifier with the OkHttpClient above, but Koin keys definitions by type and
    // qualifier, so both coexist; the get(webSocketStockTick2) inside resolves to the OkHttpClient
    // because that is the parameter type.
    single(webSocketStockTick2) {
        createWebSocketManager2(androidContext(), get(webSocketStockTick2), get(), get(), get())
    } bind WebSocketManager::class
    // The WebSocket manager backfills from the live market's history service; nothing else registers it.
    single<AdditionalInformationRevisitWeb> { AdditionalInformationRevisitWebImplFactory(this, it) }
    single {
        Retrofit.Builder().baseUrl(liveMarketServerUrl(get()).replaceFirst("ws", "http")).client(get(OkHttpClientBase))
            .addConverterFactory(GsonConverterFactory.create()).build().create(AdditionalInformationRevisitService::class.java)
    }

    // provideDownloadService needs a Retrofit instance resolved from the graph; this module
    // defines no Retrofit of its own, so one must be registered elsewhere.
    single { provideDownloadService(get()) }

    // The number given as appVersion is the same literal as the versionCode in
    // provideEnvironmentInfo.
    single { provideDiskCache(androidContext().cacheDir, 270, get()) }

    single { provideEnvironmentInfo() }

    single { createUser(get()) }

    // This Koin indexes a bound type under its definition's qualifier; the plain types are bound here.
    single<OkHttpClient> { get(OkHttpClientBase) }
    // The stub MobileService carries no Retrofit annotations, so ConfigMobileService's proxy cannot
    // answer; the plain type is the in-process stand-in of the mobile service, at the same domain.
    single<MobileService> { MobileServiceStandIn(GET_CONFIG_DOMAIN.toHttpUrl()) }
    // Forwards to the qualified singleton, so plain and qualified lookups share one manager and
    // one socket.
    single<WebSocketManager> { get(webSocketStockTick2) }
}

val useCaseModule = module {
    // Definitions marked single are created once per container, while factory definitions build a
    // new instance on every get().
    single { LogoutUseCase(get(), get()) }
    single { RegisterFreeTrial(get()) }
    single { YearEndVipActivity(get()) }
    single { RedEnvelope(get()) }
    factory<InventoryHttpSignal> { InventoryHttpSignalImpl(get()) }
    factory<InventoryWebSocketSignal> { InventoryWebSocketSignalImpl(get()) }
    factory<InventoryRepository> { InventoryRepositoryImpl(get(), get()) }
    factory<InventoryDiffUseCase> { InventoryDiffUseCaseImpl(get()) }
    single { InventoryEncryption() }
    single { BrokerAlertMessageSource(get()) }
    // Callers must supply a Request through parametersOf; resolving this without one throws when
    // Koin destructures the parameters.
    factory<ChannelListUseCase> { (request: Request) ->
        ChannelListUseCaseImpl(request, get(), get())
    }
    single<AppVisitUseCase> { AppVisitUseCaseImpl(AppVisitRepositoryImpl(get())) }
    // The rating flag is read once, when this singleton is first built, so later remote config
    // fetches do not reach an existing instance.
    single<AppRatingUseCase> {
        AppRatingUseCaseImpl(
            FirebaseRemoteConfig.getInstance().getBoolean(RemoteConfigKey.InviteStoreRating),
            get(),
            get()
        )
    }
    single<RemoteConfigUseCase> { RemoteConfigUseCaseImpl(FirebaseRemoteConfig.getInstance(), get()) }
    // Live ticks by long polling under both names and as the plain type (no WebSocket tick source is written).
    single<InstantTickUseCase>(longPollingStockTick) { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
    // The three InstantTickUseCase entries form a chain (plain to webSocketStockTick2 to
    // longPollingStockTick), so all of them return the same polling instance.
    single<InstantTickUseCase>(webSocketStockTick2) { get(longPollingStockTick) }
    single<InstantTickUseCase> { get(webSocketStockTick2) }
    factory<OddLotTradeUseCase> { OddLotTradeUseCaseImpl(get(), get()) }
    // The odd-lot use cases of the stock page's realtime tab, over the live-data manager.
    factory<OddLotInstantUseCase> { OddLotInstantUseCaseImpl(get(webSocketStockTick2)) }
    factory<OddLotUnexecutedOrderUseCase> { OddLotUnexecutedOrderUseCaseImpl(get(webSocketStockTick2)) }
    factory<OddLotCommodityUseCase> { OddLotCommodityUseCaseImpl(get(webSocketStockTick2)) }
    factory<OddLotPriceStatisticUseCase> { OddLotPriceStatisticUseCaseImpl(get(webSocketStockTick2)) }
    factory<OddLotChartUseCase> { OddLotChartUseCaseImpl(get(webSocketStockTick2)) }
    single<AdUseCase> { AdUseCaseImpl(AdRepositoryImpl(get())) }
    single<EmailWhitelistUseCase> {
        EmailWhitelistUseCaseImpl(EmailWhitelistRepositoryImpl(FirebaseRemoteConfig.getInstance(), get()))
    }
    single { MediaMemoryCache() }
    single<ReadNoteRepository> { ReadNoteRepositoryImpl(get()) }
}

/**
 * Needs the Application instance, which androidApplication() provides only if the Koin container
 * was started with an Android context.
 */
fun createChuckerInterceptor(application: Application): ChuckerInterceptor =
    ChuckerInterceptor(application)

/**
 * Assembles the manager from the resolved server URL, the dedicated client, the history web
 * implementation, four data manager factories and one reference converter; the URL is read only
 * once, when this singleton is built.
 */
fun createWebSocketManager2(
    context: Context,
    okHttpClient: OkHttpClient,
    setting: Setting,
    webImpl: AdditionalInformationRevisitWeb,
    debugSettings: DebugSettings
): WebSocketManager {
    val webSocketServerUrl = liveMarketServerUrl(debugSettings)

    return AdditionalInformation
        .managerBuilder(context, WebSocketManager::class.java, setting)
        .setWebImpl(webImpl)
        .setRequest(webSocketServerUrl)
        .setOkHttpClient(okHttpClient)
        .addDataManagerFactory(
            SporadicStockTickDataManagerFactory(),
            PriceStatisticsSporadicStockTickDataManagerFactory(),
            CandlestickChartSporadicStockCommodityDataManagerFactory(),
            TickAveragePriceSporadicStockTickDataManagerFactory()
        )
        .addReferenceConverter(SporadicStockTickReferenceConverter())
        .build()
}

/**
 * Each call returns a fresh object that equals only itself, so two payloads never compare equal.
 */
fun createChangePayload(): Any {
    return Any()
}

/**
 * newBuilder keeps the injected Retrofit's base URL, converters and adapters but swaps in a bare
 * client, so downloads skip the base client's interceptors, TLS specs and ping interval.
 */
private fun provideDownloadService(retrofit: Retrofit): DownloadService {
    val downloadRetrofit =
        retrofit.newBuilder().client(OkHttpClient.Builder().build()).build()
    return downloadRetrofit.create(DownloadService::class.java)
}

/** The live market server: its socket, and its history web service over http(s) at the same address. */
fun liveMarketServerUrl(debugSettings: DebugSettings): String =
    if (debugSettings.isEnabled) {
        // With debug settings enabled this URL is used as it is, with no fallback when it is
        // empty.
        debugSettings.webSocketServerUrl
    } else {
        // Fall back to the default server when remote config has no value
        FirebaseRemoteConfig.getInstance().getString(RemoteConfigKey.WebSocketDomain).ifEmpty {
            "wss://www.stockapp.example:8096/"
        }
    }

/**
 * GsonConverterFactory claims request and response bodies of any type, so EnumConverterFactory,
 * added after it, is reached only for conversions Gson's factory does not offer, such as string
 * conversion of query and path values.
 */
fun provideConfigMobileService(okHttpClient: OkHttpClient, gson: Gson): MobileService {
    return Retrofit.Builder()
        .baseUrl(GET_CONFIG_DOMAIN)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addConverterFactory(EnumConverterFactory())
        .client(okHttpClient)
        .build()
        .create(MobileService::class.java)
}

/**
 * serializeNulls writes null fields, setLenient accepts relaxed JSON,
 * serializeSpecialFloatingPointValues allows NaN and Infinity instead of throwing, and complex map
 * keys are written as arrays of key/value pairs instead of their toString.
 */
fun createGson(): Gson {
    return GsonBuilder()
        .serializeNulls()
        .setLenient()
        .serializeSpecialFloatingPointValues()
        .enableComplexMapKeySerialization()
        .create()
}

fun createJsonParser(gson: Gson): JsonParser {
    return GsonParser(gson)
}

/**
 * The ChuckerInterceptor is a parameter, but only the trace and authorization interceptors are
 * added to the builder.
 */
private fun createOkHttpClientBase(
    chuckerInterceptor: ChuckerInterceptor,
    authorizationRepository: AuthorizationRepository,
    cmoneyApiTraceInterceptor: CmoneyApiTraceInterceptor
): OkHttpClient {
    return OkHttpClient.Builder()
        .apply {
            // Application interceptors run in the order they are added, so the trace interceptor
            // sees each request before the authorization interceptor handles it and sees the
            // response after it.
            addInterceptor(cmoneyApiTraceInterceptor)
            addInterceptor(CmoneyAuthorizationInterceptor(authorizationRepository))
            // COMPATIBLE_TLS accepts older TLS versions and cipher suites, and CLEARTEXT permits
            // plain http, so both secure and unencrypted URLs connect.
            connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
            // Pings every 20 seconds keep web sockets and HTTP/2 connections alive and detect dead
            // peers.
            pingInterval(20L, TimeUnit.SECONDS)
        }
        .build()
}

/**
 * Only the connect and read timeouts change; the write timeout and everything else carry over from
 * the base client, so a value of 30000 yields 30-second connect and read limits.
 */
private fun createOkHttpClientWithTimeout(
    baseOkHttpClient: OkHttpClient,
    timeoutMilliseconds: Long
): OkHttpClient {
    return baseOkHttpClient
        .newBuilder()
        .connectTimeout(timeoutMilliseconds, TimeUnit.MILLISECONDS)
        .readTimeout(timeoutMilliseconds, TimeUnit.MILLISECONDS)
        .build()
}

/**
 * The created cache lives under the app's cache directory, which the system may clear.
 */
private fun provideDiskCache(directory: File, appVersion: Int, gson: Gson): DiskCache {
    return DiskCacheImpl.create(directory, appVersion, gson)
}

/**
 * The version fields are literals, while the OS and device fields come from Build when this
 * singleton is first created.
 */
private fun provideEnvironmentInfo(): EnvironmentInfo {
    return EnvironmentInfo(
        versionName = "9.68.1",
        versionCode = 270,
        androidOSVersion = Build.VERSION.RELEASE,
        androidSdkVersion = Build.VERSION.SDK_INT,
        deviceModel = Build.MODEL
    )
}

/**
 * Registered as a single, so every consumer shares one AppUser over the same Setting.
 */
private fun createUser(setting: Setting): User {
    return AppUser(setting)
}
