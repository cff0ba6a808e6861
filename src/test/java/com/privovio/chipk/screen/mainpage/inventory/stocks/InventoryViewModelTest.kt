/*
 * Runs InventoryViewModel for the holdings list against a Koin graph backed by the in-memory
 * StandInServer, with Rx trampolined so each call to setInventorySharedViewState has updated
 * state.value by the time it returns. setUp seeds profiles that carry a one-day main force and
 * stores two encrypted holdings, 2317 first, through InventoryEncryption. The test passes in the
 * shared view state the inventory pages have in common and checks that the list is built in its
 * sort order. Each row carries its profile's main force and closing price.
 */
package com.privovio.chipk.screen.mainpage.inventory.stocks

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.di.InventoryViewModelDefinition
import com.privovio.chipk.di.StockProfileUseCaseImplFactory
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewState
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryPageType
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.SortStrategy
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
import module.usecase.inventory.InventoryEncryption
import module.usecase.inventory.InventoryListUseCase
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
class InventoryViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        // Runs io and main-thread work inline so the list is rebuilt before each call returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        app.getSharedPreferences("chipk_preferences", Context.MODE_PRIVATE).edit().putString("member_guid", "member-1").commit()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("a@b.c", "pw", "member-1", "token-1"))
        // oneDayMainForce is set per stock, so each row's value shows where it came from: 2 for
        // 2330 and −1 for 2317.
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).addAll(listOf(
            FundId180Row("2330", "台積電", 600.0, 6.0, 1.01, 1L, oneDayMainForce = 2),
            FundId180Row("2317", "鴻海", 100.0, -1.0, -0.99, 1L, oneDayMainForce = -1)))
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
                // The list view model reads holdings through InventoryListUseCase, built from the
                // encryption and the stock profile use case.
                single { InventoryListUseCase(get(), get()) }
                single<InstantTickUseCase>(named("webSocketStockTick2")) { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
                viewModel(definition = InventoryViewModelDefinition)
            }, keyStoreRsaModule(KeyStoreRsaParam("key_store_sharedPreferences_rsa",
                listOf(InventoryEncryption.inventoryAesKeyKeySet, InventoryEncryption.inventoryAesIvKeySet))))
        }
        // Runs after startKoin so the keystore module is in place before the holdings are
        // encrypted below.
        CryptoHelper.initKeyStoreRsaSource()
        // 2317 is stored before 2330, so a list that starts with 2330 shows the sort was applied,
        // not the stored order.
        KoinContextHandler.get().get<InventoryEncryption>().encryptAndStore(listOf(BrokerImportedStatus("B1", "凱基",
            listOf(Inventory("2317", listOf(InventoryDetail(0, 2000, 240_000.0))), Inventory("2330", listOf(InventoryDetail(0, 1000, 500_000.0)))),
            "A1", "p", 1L, true)))
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theShownHoldingsComeInTheSharedOrderWithTheirMainForce() {
        val viewModel = KoinContextHandler.get().get<InventoryViewModel>()
        // The view model is given the whole shared state, the after-hours page and its sort, as
        // one value.
        val afterHours = InventorySharedViewState(pageType = InventoryPageType.AFTER_HOURS, sortStrategy = SortStrategy.PRICE_DECREASE)

        viewModel.setInventorySharedViewState(afterHours)
        val stocks = viewModel.state.value!!.inventoryStocks
        // Price descending puts 2330 (600) ahead of 2317 (100).
        assertEquals(listOf("2330" to 2, "2317" to -1), stocks.map { it.stockId to it.oneDayMainForce })
        // On the after-hours page with no ticks, each price is the profile's close.
        assertEquals(listOf(600.0, 100.0), stocks.map { it.price })

        // Only the sort is changed; the page type stays after-hours.
        viewModel.setInventorySharedViewState(afterHours.copy(sortStrategy = SortStrategy.STOCK_ID_INCREASE))
        assertEquals(listOf("2317", "2330"), viewModel.state.value!!.inventoryStocks.map { it.stockId })
    }
}
