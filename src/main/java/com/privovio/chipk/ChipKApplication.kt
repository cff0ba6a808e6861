package com.privovio.chipk

import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.privovio.application_user_behavior.AnalyticsAgent
import com.privovio.application_user_behavior.di.analyticsModule
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.billing.di.billingServiceModule
import com.privovio.backend2.cellphone.di.cellphoneServiceModule
import com.privovio.backend2.cmtalk.di.cmtalkServiceModule
import com.privovio.backend2.common.di.commonServiceModule
import com.privovio.backend2.identityprovider.di.identityProviderServiceModule
import com.privovio.backend2.media.di.mediaServiceModule
import com.privovio.backend2.mobileocean.di.mobileOceanServiceModule
import com.privovio.backend2.notes.di.notesServiceModule
import com.privovio.backend2.notification.di.notificationServiceModule
import com.privovio.backend2.ocean.di.oceanServiceModule
import com.privovio.backend2.profile.di.profileServiceModule
import com.privovio.backend2.realtimeaftermarket.di.realtimeAfterMarketServiceModule
import com.privovio.backend2.userbehavior.di.userBehaviorServiceModule
import com.privovio.chipk.di.chipkCoreModule
import com.privovio.chipk.di.domainLifecycleModule
import com.privovio.chipk.di.useCaseModule
import com.privovio.chipk.di.viewModelModule
import com.privovio.chipk.process.AppVisitObserver
import com.privovio.chipk.screen.mainpage.index.marketUseCaseModule
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kChartModule
import com.privovio.chipk.screen.vipclub.VipClubEventListener
import com.privovio.community.analytics.LoggerAnalyticsAdapter
import com.privovio.community.di.communityBaseModule
import com.privovio.community.di.communityDatabaseModule
import com.privovio.community.di.communityHelperModule
import com.privovio.community.di.communityLocalDataSourceModule
import com.privovio.community.di.communityParserModule
import com.privovio.community.di.communityRemoteDataSourceModule
import com.privovio.community.di.communityRepositoryModule
import com.privovio.community.di.communityUseCaseModule
import com.privovio.community.di.communityViewModelModule
import com.privovio.crypto.di.CryptoHelper
import com.privovio.crypto.di.KeyStoreRsaParam
import com.privovio.crypto.di.keyStoreRsaModule
import com.privovio.crypto.di.tinkAesModule
import com.privovio.crypto.di.tinkRsaModule
import com.privovio.loginlibrary.di.loginServiceModule
import com.privovio.loginlibrary.di.loginSharedPreferencesModule
import com.privovio.loginlibrary.di.memberProfileCacheModule
import com.privovio.loginlibrary.di.visitBindRepositoryModule
import com.privovio.loginlibrary.di.visitBindViewModelModule
import com.privovio.loginlibrary.module.log.LoginEvent
import com.privovio.loginlibrary.module.log.LoginEventListener
import com.privovio.loginlibrary.module.variable.event.chinese.LoginChineseEvent
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.mobilebackend.GlobalInstance
import com.privovio.mobilebackend.JsonParser
import com.privovio.domain_user_behavior.data.Platform
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import module.chipk.FlurryModule
import module.chipk.LogBackAppEventObserver
import module.flavor.FlavorBehavior
import module.flavor.service.ServiceAdapter
import module.screenshot.ChipKScreenshotsObserver
import module.screenshot.ScreenshotContentObserver
import module.usecase.appvisit.AppVisitUseCase
import module.usecase.inventory.InventoryEncryption
import module.usecase.forum.forumUseCaseModule
import module.usecase.news.newsUseCaseModule
import okhttp3.OkHttpClient
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.loadKoinModules

class ChipKApplication : MultiDexApplication() {

    companion object {
        /**
         * Exposes the instance to Java as a static getter. Reading it before onCreate has run
         * throws UninitializedPropertyAccessException, since it is lateinit.
         */
        @JvmStatic
        lateinit var instance: ChipKApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other step so code reached during the rest of onCreate can already
        // use the static instance.
        instance = this
        //Google Tink lib 註冊
        CryptoHelper.registerTink()
        //初始化Koin
        startKoin {
            androidLogger()
            androidContext(this@ChipKApplication)
            // Every getKoin().get call later in this method needs Koin to be started first. A type
            // whose module is missing from this list fails when it is requested at runtime, not at
            // build time.
            modules(backendBaseModule +
                    loginServiceModule +
                    profileServiceModule +
                    visitBindRepositoryModule +
                    visitBindViewModelModule +
                    cellphoneServiceModule +
                    memberProfileCacheModule +
                    notificationServiceModule +
                    identityProviderServiceModule +
                    mediaServiceModule +
                    commonServiceModule +
                    cmtalkServiceModule +
                    kChartModule +
                    communityBaseModule +
                    communityViewModelModule +
                    communityRepositoryModule +
                    communityLocalDataSourceModule +
                    communityRemoteDataSourceModule +
                    communityDatabaseModule +
                    realtimeAfterMarketServiceModule +
                    mobileOceanServiceModule +
                    oceanServiceModule +
                    notesServiceModule +
                    communityHelperModule +
                    communityUseCaseModule +
                    communityParserModule +
                    userBehaviorServiceModule +
                    analyticsModule +
                    billingServiceModule +
                    loginSharedPreferencesModule +
                    chipkCoreModule +
                    domainLifecycleModule +
                    useCaseModule+
                    newsUseCaseModule +
                    forumUseCaseModule +
                    marketUseCaseModule +
                    viewModelModule
            )
        }

        //初始化OkHttp Client
        GlobalInstance.init(getKoin().get<OkHttpClient>(), getKoin().get<JsonParser>())

        //初始化服務
        FlavorBehavior.setApplication(this)

        //初始化服務適配器
        getKoin().get<ServiceAdapter>().onApplicationCreate(this)

        MobileAds.initialize(this)

        AppEventsLogger.activateApp(this)

        // The screenshot observer is resolved from Koin once and shared with
        // ChipKScreenshotsObserver.
        val contentObserver = getKoin().get<ScreenshotContentObserver>()
        // These observers receive process-wide start and stop events, not events from single
        // activities.
        ProcessLifecycleOwner.get().lifecycle.apply {
            // 初始化App造訪紀錄
            addObserver(AppVisitObserver(getKoin().get<AppVisitUseCase>()))
            // 初始化Screen shots observer
            addObserver(ChipKScreenshotsObserver(contentObserver))
            // 初始化LogBack統計服務
            addObserver(LogBackAppEventObserver(context = this@ChipKApplication))
        }

        // 將RxJava所有的未攔截的錯誤丟棄，避免app直接Crash
        RxJavaPlugins.setErrorHandler {
        }

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Remote Config returns cached values for one hour before fetching again:
        // TimeUnit.HOURS.toSeconds(1) = 3600 seconds.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1))
            .build()
        // The settings are applied asynchronously. A fetch started before this task completes may
        // still use the default interval.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // Only whether the token task succeeded is logged, never the token value.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                Log.d("FirebaseToken", "Success token received")
            }
            else {
                Log.d("FirebaseToken", "Failed")
            }
        }

        //註冊Tink module
        loadKoinModules(
            listOf(
                tinkAesModule(
                    shareDataTag = "tink_sharedPreferences_aes"
                ),
                tinkRsaModule(
                    shareDataTag = "tink_sharedPreferences_rsa"
                ),
                keyStoreRsaModule(
                    KeyStoreRsaParam(
                        shareDataTag = "key_store_sharedPreferences_rsa",
                        customList = listOf(
                            InventoryEncryption.inventoryAesKeyKeySet,
                            InventoryEncryption.inventoryAesIvKeySet
                        )
                    )
                )
            )
        )
        // Runs only after the Tink and key-store modules above have been loaded into Koin. It
        // stays below loadKoinModules.
        CryptoHelper.initKeyStoreRsaSource()

        //登入事件監聽
        LoginHelper.registerEventListener(object: LoginEventListener {
            override fun onLogEvent(event: LoginEvent) {
                logFlurry(event)
            }

            override fun onLogChinese(event: LoginChineseEvent) {
                logFlurry(event)
            }

            // Both callbacks funnel into this helper. onLogChinese can pass its event here only
            // because LoginChineseEvent is a LoginEvent.
            private fun logFlurry(event: LoginEvent) {
                FlurryModule.logLoginEvent(
                    eventName = event.name,
                    parameters = event.parameters
                )
            }
        })

        // The VIP club listener is registered with the community analytics adapter, separately
        // from the login listener above.
        LoggerAnalyticsAdapter.registerEventListener(VipClubEventListener())

        // The shared Setting is looked up by the BACKEND2_SETTING qualifier and changed in place.
        // Anything earlier in onCreate that reads it, such as ServiceAdapter.onApplicationCreate,
        // runs before these fields are assigned.
        val setting: Setting = getKoin().get(BACKEND2_SETTING)
        setting.apply {
            appId = FlavorBehavior.getAppId()
            appVersion = "9.68.1"
            appVersionCode = 270
            clientId = FlavorBehavior.getClientId()
            platform = getKoin().get<ServiceAdapter>().getPlatform()
        }

        // Analytics is configured last, with the same FlavorBehavior.appId that was written into
        // Setting.
        AnalyticsAgent.initialization(this) {
            platform = Platform.Android
            appId = FlavorBehavior.getAppId()
        }
    }
}
