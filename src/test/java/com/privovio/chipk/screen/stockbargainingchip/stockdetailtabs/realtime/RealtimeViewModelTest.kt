package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.privovio.additionalinformation.AdditionalInformation
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitService
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWebImpl
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.di.RealtimeViewModelDefinition
import com.privovio.chipk.di.webSocketStockTick2
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.groupprice.Status
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.unexecutedorder.UnexecutedOrder
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.privovio.mobilebackend.GsonParser
import com.privovio.mobilebackend.JsonParser
import com.privovio.mobilebackend.chipk.variable.GroupedPriceVolumeData
import module.SharedPreferencesManager
import module.repository.dtnostocks.AllStockListRepositoryImpl
import module.repository.websocket2.CandlestickChartSporadicStockCommodityDataManagerFactory
import module.repository.websocket2.PriceStatisticsSporadicStockTickDataManagerFactory
import module.repository.websocket2.SporadicStockTickDataManagerFactory
import module.repository.websocket2.SporadicStockTickReferenceConverter
import module.repository.websocket2.TickAveragePriceSporadicStockTickDataManagerFactory
import module.repository.websocket2.WebSocketManager
import com.privovio.chipk.di.useCaseModule
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stocknamemap.StockNameMappingUseCaseImpl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.LiveMarketServer
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class RealtimeViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = LiveMarketServer()
    private var manager: WebSocketManager? = null

    @After
    fun tearDown() {
        manager?.release()
        manager?.closeDataBase()
        server.shutdown()
        stopKoin()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** As ModuleKt's createWebSocketManager2 builds it, on the stand-in live market server. */
    private fun createManager(): WebSocketManager {
        val setting = Setting()
        val service = Retrofit.Builder().baseUrl(server.baseUrl).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(AdditionalInformationRevisitService::class.java)
        return AdditionalInformation.managerBuilder(app, WebSocketManager::class.java, setting)
            .setWebImpl(AdditionalInformationRevisitWebImpl(setting, service))
            .setRequest(server.webSocketUrl)
            .setOkHttpClient(OkHttpClient())
            .addDataManagerFactory(
                SporadicStockTickDataManagerFactory(), PriceStatisticsSporadicStockTickDataManagerFactory(),
                CandlestickChartSporadicStockCommodityDataManagerFactory(), TickAveragePriceSporadicStockTickDataManagerFactory()
            )
            .addReferenceConverter(SporadicStockTickReferenceConverter())
            .build().also { manager = it }
    }

    private fun <T> waitFor(value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun regularLotsShowTheQuotesBookDealStatisticAndGroupedPrices() {
        StandInServer.clear()
        server.start()
        val koin = startKoin {
            androidContext(app)
            modules(useCaseModule, module {
                single<JsonParser> { GsonParser(Gson()) }
                single(webSocketStockTick2) { createManager() }
                single<StockNameMappingUseCase> { StockNameMappingUseCaseImpl(AllStockListRepositoryImpl(RealTimeAfterMarketWeb(), Gson(), null)) }
                viewModel(definition = RealtimeViewModelDefinition)
            })
        }.koin
        val viewModel = koin.get<RealtimeViewModel>()
        val quote = StockInstantData(
            stockId = "2330", refPrice = 600.0, limitUp = 660.0, limitDown = 540.0, openPrice = 601.0,
            closePrice = 605.0, averagePrice = 603.0, totalQty = 100, positiveTick = 7,
            buyPr1 = 604.0, buyQty1 = 30, buyPr2 = 0.0, buyQty2 = 5, sellPr1 = 605.0, sellQty1 = 60,
            groupedPriceVolumeData = listOf(GroupedPriceVolumeData(10, 20, 605.0, 40), GroupedPriceVolumeData(25, 25, 601.0, 60))
        )

        // the ViewModel subscribes its inputs asynchronously: the page sets them until they show
        val state = waitFor {
            viewModel.setStock(Stock("2330", "台積電"))
            viewModel.setViewActivate(true)
            viewModel.setInstantData(quote)
            viewModel.state.value?.takeIf { it.unexecutedOrders.isNotEmpty() && it.groupPrice.isNotEmpty() && it.investorChartState.instantData.stockId == "2330" }
        }
        // bids and asks interleaved, five levels each; bars against the largest level; a zero price with lots is a market order
        val orders = state.unexecutedOrders
        assertEquals(10, orders.size)
        assertEquals(listOf(UnexecutedOrder.Price.Limit(604.0), UnexecutedOrder.Price.Limit(605.0), UnexecutedOrder.Price.Market, UnexecutedOrder.Price.None),
            orders.take(4).map { it.price })
        assertEquals(listOf(0.5f, 1f, 5 / 60f, 0f), orders.take(4).map { it.barPercentage })
        // the last trade's price is "now"; the heaviest price below it is the support
        assertEquals(listOf(605.0 to Status.NOW, 601.0 to Status.SUPPORT), state.groupPrice.map { it.price to it.status })
        assertEquals(600.0 to 7L, state.dealStatistic.referencePrice to state.dealStatistic.positiveTick)
        assertEquals("2330", state.investorChartState.instantData.stockId)
    }
}
