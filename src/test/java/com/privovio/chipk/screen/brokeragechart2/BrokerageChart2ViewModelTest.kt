package com.privovio.chipk.screen.brokeragechart2

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.di.BrokerageChart2ViewModelFactory
import com.privovio.chipk.screen.brokeragechart2.data.BrokerageChart2Data
import java.util.Calendar
import java.util.TimeZone
import module.StockUtils
import module.repository.stockproportion.appGson
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.brokeragetradevolumes.BrokerageTradeVolumesUseCase
import module.usecase.brokeragetradevolumes.BrokerageTradeVolumesUseCaseImpl
import module.usecase.kchart.maink.KDataUseCase
import module.usecase.kchart.maink.KDataUseCaseImpl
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
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class BrokerageChart2ViewModelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun brokerChartLinesTheBrokersLotsUpWithTheStocksDays() {
        StandInServer.clear()
        val k = listOf("日期", "開盤價", "最高價", "最低價", "收盤價", "成交量", "漲跌", "漲跌幅")
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(KDataUseCaseImpl.CMD_CODES.values.first(), k, listOf(
            listOf("20240126", "600", "612", "598", "610", "30000", "10", "1.67"),
            listOf("20240125", "590", "601", "588", "600", "25000", "-5", "-0.83")
        ), "2330"))
        // the broker did not trade on the 25th; another broker's rows are not its own
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(BrokerageTradeVolumesUseCaseImpl.CMD_CODE,
            listOf("日期", "券商代號", "買進張數", "賣出張數"), listOf(
                listOf("20240126", "9800", "500", "200"),
                listOf("20240125", "1020", "7", "1")
            ), "2330"))
        val app = ApplicationProvider.getApplicationContext<Application>()
        val koin = startKoin {
            androidContext(app)
            modules(module {
                single { ChipKSharedPreferences(androidContext()) }
                single<KDataUseCase> { KDataUseCaseImpl(RealTimeAfterMarketWeb(), appGson()) }
                single<BrokerageTradeVolumesUseCase> { BrokerageTradeVolumesUseCaseImpl(RealTimeAfterMarketWeb(), appGson()) }
                viewModel(definition = BrokerageChart2ViewModelFactory)
            })
        }.koin
        val viewModel = koin.get<BrokerageChart2ViewModel>()
        val targetDate = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei")).apply { clear(); set(2024, Calendar.JANUARY, 25) }
        viewModel.setBrokerageChart2Data(BrokerageChart2Data("2330", "台積電", "9800", "凱基", targetDate, 1.5f))

        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.state.value!!.brokerageLegend.isNotEmpty()) break
            Thread.sleep(50)
        }
        val state = viewModel.state.value!!
        assertEquals(StockUtils.formatPrice(610.0), state.latestClosePrice)
        assertEquals(0f to 600f, state.targetDatePositionXY)
        // the newest day is highlighted once loaded
        assertEquals("買賣超(張) 300  買超 500  賣超 200", state.brokerageLegend)
        assertEquals(listOf(0f, 300f), (0..1).map { state.brokerageChartData.barData.getDataSetByLabel("BrokerageChart", false).getEntryForIndex(it).y })
    }
}
