package com.privovio.chipk.screen.stockbargainingchip

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.R
import com.privovio.chipk.di.SharedViewModelDefinition
import com.privovio.chipk.di.TraderViewModelFactory
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.TraderAdapter
import com.privovio.feature.stocktradestatus.usecase.Notice
import com.privovio.feature.stocktradestatus.usecase.StockStatusUseCase
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.mobileService.MobileService
import com.privovio.mobilebackend.mobileService.MobileServiceStandIn
import module.repository.stockproportion.appGson
import module.repository.trader.TraderRepositoryImpl
import module.screenshot.ScreenshotContentObserver
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.notification.NotificationUseCase
import module.repository.dtnostocks.AllStockListRepositoryImpl
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stocknamemap.StockNameMappingUseCaseImpl
import module.usecase.stocknamemap.StockProperty
import module.usecase.trader.TraderUseCase
import module.usecase.trader.TraderUseCaseImpl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class StockBargainingChipActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        startKoin {
            androidContext(app)
            modules(module {
                single { ScreenshotContentObserver(androidContext()) }
                single<MobileService> { MobileServiceStandIn("http://127.0.0.1/".toHttpUrl()) }
                single<NotificationUseCase> { object : NotificationUseCase { override fun getUnreadCount() = io.reactivex.Single.just(0) } }
                single { ChipKSharedPreferences(androidContext()) }
                single { StockStatusUseCase() }
                single<User> { object : User { override val appId = 1; override val guid = ""; override val authToken = "" } }
                single<StockNameMappingUseCase> { StockNameMappingUseCaseImpl(AllStockListRepositoryImpl(RealTimeAfterMarketWeb(), appGson(), null)) }
                single<TraderUseCase> { TraderUseCaseImpl(TraderRepositoryImpl(RealTimeAfterMarketWeb(), null, appGson())) }
                viewModel(definition = SharedViewModelDefinition)
                viewModel(definition = TraderViewModelFactory)
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun stockPageShowsTheQuoteAndTheTraderTabOfTheStock() {
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).add(StockDay("2330", 600.0, 660.0, 540.0))
        StandInServer.table<StockTrade>(ChipKService.TRADES).add(StockTrade("2330", 100, 606.0, 12, 605.0, 606.0))
        StandInServer.table<Notice>(StockStatusUseCase.NOTICES).add(Notice("2330", false, "2000-01-01", "2999-12-31"))
        val title = listOf("日期", "1000張以上佔集保比率(%)", "400張以下佔集保比率(%)", "收盤價", "股本(百萬)")
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(14797265, title, listOf(
            listOf("20240126", "80.1", "10.2", "610", "259303"),
            listOf("20240119", "79.5", "10.8", "600", "259303"),
            listOf("20240112", "79.0", "11.0", "590", "259303")
        ), "2330"))

        val activity = Robolectric.buildActivity(
            StockBargainingChipActivity::class.java,
            StockBargainingChipActivity.createIntent(app, "2330", "台積電", SubPageTab.Trader)
        ).setup().get()

        val price = activity.findViewById<TextView>(R.id.price_textView)
        waitUntil { price.text.toString() == StockProperty.STOCK.formatPrice(606.0) }
        assertEquals(StockProperty.STOCK.formatPrice(606.0), price.text.toString())
        assertEquals("台積電 2330", activity.findViewById<TextView>(R.id.title_textView).text.toString())
                assertEquals("+6.00 (+1.00%)", activity.findViewById<TextView>(R.id.price_change_textView).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.stock_state_textView).text.contains("注意股"))

        val rows = activity.findViewById<RecyclerView>(R.id.trader_data_RecyclerView)
        // a large company (capital of 5000 million or more) opens on the 1000-lot holders; of three
        // weeks on the server the newest two are listed, the oldest only gives the change
        waitUntil { rows.adapter?.itemCount == 1 }
        val weeks = (rows.adapter as TraderAdapter).currentList
        assertEquals(listOf("20240126" to 80.1, "20240119" to 79.5), weeks.map { it.date to it.majorTraderHoldingRate })
        assertEquals(0.6, weeks[0].majorTraderChangeRate, 1e-9)
    }
}
