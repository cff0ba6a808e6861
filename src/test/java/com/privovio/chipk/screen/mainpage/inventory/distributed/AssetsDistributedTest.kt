/*
 * Runs AssetsDistributedViewModel against the same kind of Koin graph as the asset test: in-memory
 * StandInServer, trampolined Rx and Tink-backed InventoryEncryption set up in order. hold stores
 * single-lot buy holdings costing 1000 each under one broker, and profile seeds a closing price
 * and a name built from the id. distribution fetches a new view model, refreshes it and reads the
 * state synchronously. The tests check that lots are merged per stock and valued at the latest
 * trade price or, without a tick, the close. They also check that shares are in percent of the
 * total, and that past five holdings the smallest are folded into one "其他" slice.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import com.privovio.chipk.di.AssetsDistributedViewModelDefinition
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.di.StockProfileUseCaseImplFactory
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.mainpage.inventory.asset.TradeType
import com.privovio.crypto.di.CryptoHelper
import com.privovio.crypto.di.KeyStoreRsaParam
import com.privovio.crypto.di.keyStoreRsaModule
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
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
class AssetsDistributedTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The stored member guid matches the Member row seeded on the next line.
        app.getSharedPreferences("chipk_preferences", Context.MODE_PRIVATE).edit().putString("member_guid", "member-1").commit()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("a@b.c", "pw", "member-1", "token-1"))
        CryptoHelper.registerTink()
        startKoin {
            androidContext(app)
            modules(module {
                single { Gson() }
                single<DiskCache> { DiskCacheImpl.create(Files.createTempDirectory("cache").toFile(), 270, get()) }
                single { Setting().apply { accessToken = "token-1" } }
                single<User> { AppUser(get()) }
                single { DataService() }
                single<StockProfileUseCase> { StockProfileUseCaseImplFactory(this, it) }
                single { InventoryEncryption() }
                // The distribution view model is built from the same InventoryAssetUseCase that
                // the asset page uses.
                single { InventoryAssetUseCase(get(), get()) }
                // The view model's latest prices come from these polled ticks, which read the
                // seeded trade table.
                single<InstantTickUseCase>(named("webSocketStockTick2")) { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
                viewModel<AssetsDistributedViewModel>(definition = AssetsDistributedViewModelDefinition)
            }, keyStoreRsaModule(KeyStoreRsaParam("key_store_sharedPreferences_rsa",
                listOf(InventoryEncryption.inventoryAesKeyKeySet, InventoryEncryption.inventoryAesIvKeySet))))
        }
        CryptoHelper.initKeyStoreRsaSource()
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Every holding is a single buy lot costing 1000, since cost does not affect the distribution.
     */
    private fun hold(vararg holdings: Pair<String, Int>) {
        val inventories = holdings.map { (id, shares) -> Inventory(id, listOf(InventoryDetail(0, shares, 1000.0))) }
        KoinContextHandler.get().get<InventoryEncryption>().encryptAndStore(listOf(BrokerImportedStatus("B1", "凱基", inventories, "A1", "p", 1L, true)))
    }

    /**
     * The stock name is "股" followed by the id, which is what the pie detail rows show.
     */
    private fun profile(id: String, close: Double) =
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).add(FundId180Row(id, "股$id", close, 0.0, 0.0, 1L))

    /**
     * A new view model is fetched for each call, so every call computes the distribution again
     * from the current tables.
     */
    private fun distribution(): AssetsDistributedViewState =
        KoinContextHandler.get().get<AssetsDistributedViewModel>().apply { refresh() }.state.value!!

    @Test
    fun holdingsAreSharedOutByMarketValueAtTheLatestPrice() {
        profile("2330", 600.0); profile("2317", 100.0)
        // 9999 has no profile row, and it shows up in neither the list nor the total.
        hold("2330" to 1000, "2317" to 2000, "2330" to 1000, "9999" to 10)
        // today 2330 trades at 700
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).add(StockDay("2330", 600.0, 660.0, 540.0))
        // The trade price of 650 is what 2330 is valued at: 2000 × 650 = 1,300,000.
        StandInServer.table<StockTrade>(ChipKService.TRADES).add(StockTrade("2330", 1L, 650.0, 1, 649.0, 650.0))

        val state = distribution()

        // two lots of 2330 are one holding; 2317 has no tick and keeps its close
        assertEquals(1_500_000.0, state.totalMarketValue, 0.01)
        assertEquals(listOf(Triple("2330", TradeType.NOW, 2000), Triple("2317", TradeType.NOW, 2000)),
            state.distributedList.map { Triple(it.stockId, it.tradeType, it.amount) })
        // Proportions are percents of the total, largest first: 1,300,000 / 1,500,000 × 100 =
        // 1300/15 ≈ 86.67, and 200/15 ≈ 13.33.
        assertEquals(listOf(1300.0 / 15, 200.0 / 15), state.pieChatDetailData.map { it.proportion })
        // One pie slice per holding with a profile.
        assertEquals(2, state.pieEntryList.size)
    }

    @Test
    fun moreThanFiveHoldingsShowTheTopFourAndTheRestAsOther() {
        val stocks = listOf("1101", "1102", "1103", "1104", "1105", "1106")
        // Closes of 10 to 60 on 1000 shares each give market values of 10,000 to 60,000, 210,000
        // in all.
        stocks.forEachIndexed { index, id -> profile(id, 10.0 * (index + 1)) }
        hold(*stocks.map { it to 1000 }.toTypedArray())

        val detail = distribution().pieChatDetailData

        // The four largest keep their own slices and the remaining two are merged into a fifth
        // named "其他".
        assertEquals(listOf("股1106", "股1105", "股1104", "股1103", "其他"), detail.map { it.stockName })
        // The merged slice is 1102's 20,000 plus 1101's 10,000 = 30,000, which is 30/210 × 100 ≈
        // 14.29%.
        assertEquals(30.0 / 210 * 100, detail.last().proportion, 1e-9)
    }
}
