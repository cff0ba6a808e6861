package com.privovio.chipk.screen.mainpage.inventory

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.data.CombinedData
import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.R
import com.privovio.chipk.di.AssetsDistributedViewModelDefinition
import com.privovio.chipk.di.InventoryAssetViewModelDefinition
import com.privovio.chipk.di.InventoryIntradayStatViewModelDefinition
import com.privovio.chipk.di.InventorySharedViewModelDefinition
import com.privovio.chipk.di.InventoryViewModelDefinition
import com.privovio.chipk.di.InventoryWinRateViewModelDefinition
import com.privovio.chipk.di.domainLifecycleModule
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages.BrokerAlertMessageSource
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
import com.privovio.mobilebackend.dataservice.FUND_ID_180_TABLE
import com.privovio.mobilebackend.dataservice.FundId180Row
import java.nio.file.Files
import module.SharedPreferencesManager
import module.cache.DiskCache
import module.cache.DiskCacheImpl
import module.repository.instanttick.PollingInstantTickRepository
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.instanttick.InstantTickUseCaseImpl
import module.usecase.inventory.BrokerImportedStatus
import module.usecase.inventory.InventoryEncryption
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.KDataUseCaseImpl
import module.usecase.marketclosure.MarketClosureUseCase
import module.usecase.marketclosure.MarketClosureUseCaseImpl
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

/** The inventory tab's pages on a day the market opens (the tab itself opens in MainPageActivityTest). */
@RunWith(RobolectricTestRunner::class)
class RootInventoryFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<AppCompatActivity>? = null

    @Before
    fun setUp() {
        StandInServer.clear()
        app.getSharedPreferences("chipk_preferences", Context.MODE_PRIVATE).edit().putString("member_guid", "member-1").commit()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("a@b.c", "pw", "member-1", "token-1"))
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).addAll(listOf(
            FundId180Row("2330", "台積電", 600.0, 6.0, 1.01, 1L), FundId180Row("2317", "鴻海", 100.0, -1.0, -0.99, 1L),
            FundId180Row("1101", "台泥", 40.0, 0.0, 0.0, 1L)))
        // day K data: 2330 up, down, up; 2317 down, up, down
        dayChanges("2330", 5, -2, 6)
        dayChanges("2317", -1, 1, -1)
        CryptoHelper.registerTink()
        startKoin {
            androidContext(app)
            modules(domainLifecycleModule, module(override = true) {
                single { Gson() }
                single<DiskCache> { DiskCacheImpl.create(Files.createTempDirectory("cache").toFile(), 270, get()) }
                single { Setting().apply { accessToken = "token-1" } }
                single<User> { AppUser(get()) }
                single { RealTimeAfterMarketWeb() }
                single { InventoryEncryption() }
                single { BrokerAlertMessageSource(get()) }
                factory<KDataUseCase> { KDataUseCaseImpl(get(), get()) }
                // a Monday the market opens
                single<MarketClosureUseCase> { MarketClosureUseCaseImpl(get()) { 1_796_000_000_000L } }
                single<InstantTickUseCase>(named("webSocketStockTick2")) { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
                viewModel(definition = InventorySharedViewModelDefinition)
                viewModel(definition = InventoryViewModelDefinition)
                viewModel(definition = InventoryIntradayStatViewModelDefinition)
                viewModel(definition = InventoryAssetViewModelDefinition)
                viewModel(definition = AssetsDistributedViewModelDefinition)
                viewModel(definition = InventoryWinRateViewModelDefinition)
            }, keyStoreRsaModule(KeyStoreRsaParam("key_store_sharedPreferences_rsa",
                listOf(InventoryEncryption.inventoryAesKeyKeySet, InventoryEncryption.inventoryAesIvKeySet))))
        }
        CryptoHelper.initKeyStoreRsaSource()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        stopKoin()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun dayChanges(stockId: String, vararg changes: Int) {
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(15000101L, listOf("日期", "漲跌"),
            changes.mapIndexed { day, change -> listOf("202612${10 + day}", "$change") }, stockId))
    }

    /** 2330: 1000 shares bought; 2317: 2000 shares sold short. */
    private fun importHoldings(vararg more: Inventory) {
        KoinContextHandler.get().get<InventoryEncryption>().encryptAndStore(listOf(BrokerImportedStatus("B1", "凱基", listOf(
            Inventory("2330", listOf(InventoryDetail(0, 1000, 500_000.0))),
            Inventory("2317", listOf(InventoryDetail(2, 2000, 240_000.0)))) + more, "A1", "p", 1L, true)))
    }

    private lateinit var root: View

    /** Shows the inventory tab at [page] and gives its view once its pages are in. */
    private fun show(page: InventoryTab): View {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
        val fragment = RootInventoryFragment.newInstance(page.ordinal)
        controller!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        root = fragment.requireView()
        eventually(true) { root.findViewById<ViewPager>(R.id.root_inventory_viewPager).childCount > 1 }
        return root
    }

    /** Lays the tab out until [actual] gives [expected] (the pages load off the main thread), then compares. */
    private fun <T> eventually(expected: T, actual: () -> T) {
        var last: T? = null
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            last = actual()
            if (last == expected) return
            Thread.sleep(20)
        }
        assertEquals(expected, last)
    }

    /** The pager's page in view. */
    private fun View.shownPage(): View = findViewById<ViewPager>(R.id.root_inventory_viewPager).let { pager ->
        (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX }
    }

    /** The texts of [textId] in the shown rows of the list [listId]. */
    private fun View.rows(listId: Int, textId: Int): List<String> {
        val list = shownPage().findViewById<RecyclerView>(listId)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(textId).text.toString() }
    }

    @Test
    fun intradayStatsSumTodaysChangeOverTheNetSharesLiveAndChartTheRecentDays() {
        importHoldings()
        // 2330 now trades at 610, 10 above its reference
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).add(StockDay("2330", 600.0, 660.0, 540.0))
        StandInServer.table<StockTrade>(ChipKService.TRADES).add(StockTrade("2330", 1L, 610.0, 1, 609.0, 610.0))
        val view = show(InventoryTab.IntradayStats)
        val page = view.shownPage()

        // 1000 × 10 on 2330 by its tick, and 2000 sold short × -1 on 2317 by its profile
        eventually("$+12,000") { page.findViewById<TextView>(R.id.intraday_income_textView).text.toString() }
        eventually(listOf("+2,000", "+10,000")) { view.rows(R.id.content_recyclerView, R.id.income_textView) }
        val chart = page.findViewById<com.github.mikephil.charting.charts.CombinedChart>(R.id.intraday_income_customCombinedChart).data as CombinedData
        assertEquals(listOf(7000f, -4000f, 8000f), chart.barData.dataSets.first().let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } })
    }

    @Test
    fun winRatesStandBesideEachHoldingsProfitAndSortByTheTappedHeader() {
        // 1101 has no day data
        importHoldings(Inventory("1101", listOf(InventoryDetail(0, 1000, 40_000.0))))
        val view = show(InventoryTab.WinRate)

        eventually(listOf("-", "33.3%", "66.7%")) { view.rows(R.id.content_recyclerView, R.id.win_rate_textView) }
        assertEquals(listOf("1101", "2317", "2330"), view.rows(R.id.content_recyclerView, R.id.stock_id_textView))
        assertEquals(listOf("+0", "+40,000", "+100,000"), view.rows(R.id.content_recyclerView, R.id.profit_textView))
        view.shownPage().findViewById<View>(R.id.win_rate_header_clickView).performClick()
        eventually(listOf("66.7%", "33.3%", "-")) { view.rows(R.id.content_recyclerView, R.id.win_rate_textView) }
    }
}
