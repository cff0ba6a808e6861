/*
 * Runs InventoryAssetViewModel against a small Koin graph backed by the in-memory StandInServer.
 * Rx io and main-thread work is trampolined, so refresh() finishes before it returns and
 * state.value can be read right away. Holdings reach the view model only through
 * InventoryEncryption, whose Tink and keystore setup must run in the order shown: Tink
 * registration, then startKoin with the keystore module, then initKeyStoreRsaSource. The test
 * stores holdings, refreshes, checks the merged rows and totals against the profiles' closing
 * prices, and then checks that tapping the profit header twice flips the order.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import com.privovio.chipk.di.InventoryAssetViewModelDefinition
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.di.StockProfileUseCaseImplFactory
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.crypto.di.CryptoHelper
import com.privovio.crypto.di.KeyStoreRsaParam
import com.privovio.crypto.di.keyStoreRsaModule
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory.InventoryDetail
import com.privovio.mobilebackend.dataservice.DataService
import com.privovio.mobilebackend.dataservice.FUND_ID_180_TABLE
import com.privovio.mobilebackend.dataservice.FundId180Row
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.nio.file.Files
import module.SharedPreferencesManager
import module.cache.DiskCache
import module.cache.DiskCacheImpl
import module.repository.instanttick.PollingInstantTickRepository
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.instanttick.InstantTickUseCaseImpl
import module.usecase.inventory.BrokerImportedStatus
import module.usecase.inventory.InventoryAssetUseCase
import module.usecase.inventory.InventoryEncryption
import module.usecase.stockprofile.StockProfileUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class InventoryAssetTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        // Runs io and main-thread scheduled work inline on the calling thread, so no test step has
        // to wait.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Seeds the member guid in the preferences file so it matches the Member row added below.
        app.getSharedPreferences("chipk_preferences", Context.MODE_PRIVATE).edit().putString("member_guid", "member-1").commit()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("a@b.c", "pw", "member-1", "token-1"))
        // Registers Tink before the keystore module and InventoryEncryption build or use any key
        // set.
        CryptoHelper.registerTink()
        startKoin {
            androidContext(app)
            modules(module {
                single { Gson() }
                // The cache lives in a new temporary directory, so each run starts with it empty.
                single<DiskCache> { DiskCacheImpl.create(Files.createTempDirectory("cache").toFile(), 270, get()) }
                // The access token matches the seeded member's token-1.
                single { Setting().apply { accessToken = "token-1" } }
                single<User> { AppUser(get()) }
                single { DataService() }
                single<StockProfileUseCase> { StockProfileUseCaseImplFactory(this, it) }
                single { InventoryEncryption() }
                single { InventoryAssetUseCase(get(), get()) }
                // Ticks come from a PollingInstantTickRepository registered under the
                // webSocketStockTick2 qualifier.
                single<InstantTickUseCase>(named("webSocketStockTick2")) { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
                viewModel<InventoryAssetViewModel>(definition = InventoryAssetViewModelDefinition)
            }, keyStoreRsaModule(KeyStoreRsaParam("key_store_sharedPreferences_rsa",
                listOf(InventoryEncryption.inventoryAesKeyKeySet, InventoryEncryption.inventoryAesIvKeySet))))
        }
        // Called after startKoin, once the keystore module is registered.
        CryptoHelper.initKeyStoreRsaSource()
    }

    @After
    fun tearDown() {
        // Undoes setUp in reverse so the next test starts with no Koin graph, the default Rx
        // schedulers and a fresh preferences singleton.
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun holdingsAreMergedPerStockTotalledAndSortedByTheTappedHeader() {
        // Both profiles have zero change, so closing prices alone set the market values.
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).add(FundId180Row("2330", "台積電", 600.0, 0.0, 0.0, 1L))
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).add(FundId180Row("2317", "鴻海", 100.0, 0.0, 0.0, 1L))
        val holdings = listOf(
            Inventory("2330", listOf(InventoryDetail(0, 1000, 500_000.0))),
            Inventory("2317", listOf(InventoryDetail(0, 2000, 240_000.0))),
            Inventory("2330", listOf(InventoryDetail(0, 1000, 550_000.0))))
        // All three lots go under one broker entry; the two 2330 lots cost 1,050,000 in total.
        KoinContextHandler.get().get<InventoryEncryption>().encryptAndStore(listOf(BrokerImportedStatus("B1", "凱基", holdings, "A1", "p", 1L, true)))
        val viewModel = KoinContextHandler.get().get<InventoryAssetViewModel>()

        // Because of the trampolined schedulers the state is filled in by the time refresh()
        // returns.
        viewModel.refresh()
        val state = viewModel.state.value!!

        // the two lots of 2330 are one row; unsorted rows go by stock id
        assertEquals(listOf("2317" to 2000, "2330" to 2000), state.assetStocks.map { it.stockId to it.amount })
        // 2330's 2000 shares are worth 1,200,000 against a cost of 1,050,000, a profit of 150,000,
        // or about 14.29%.
        assertEquals(150_000.0 * 100 / 1_050_000, state.assetStocks[1].profitRate, 1e-9)
        // 2330's +150,000 plus 2317's 200,000 − 240,000 = −40,000 gives 110,000.
        assertEquals(110_000L, state.totalProfit)
        assertEquals(1_400_000.0, state.totalMarketValue, 0.01)
        // The total rate is based on the total cost 1,050,000 + 240,000 = 1,290,000, about 8.53%.
        assertEquals(110_000.0 * 100 / 1_290_000, state.totalProfitRate, 1e-9)
        // The first value is the market value of holdings in profit (2330's 1,200,000) and the
        // second that of holdings at a loss (2317's 200,000).
        assertEquals(1_200_000.0 to 200_000.0, state.earnAndLost)

        // The first tap sorts by profit, highest first, so 2330 (+150,000) comes before 2317
        // (−40,000).
        viewModel.setNewSortStrategy(AssetSortableHeader.PROFIT_CHANGED)
        assertEquals(listOf("2330", "2317"), viewModel.state.value!!.assetStocks.map { it.stockId })
        // A second tap on the same header reverses the order.
        viewModel.setNewSortStrategy(AssetSortableHeader.PROFIT_CHANGED)
        assertEquals(listOf("2317", "2330"), viewModel.state.value!!.assetStocks.map { it.stockId })
    }
}
