package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import android.os.Looper
import com.privovio.chipk.di.DealViewModelFactory
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.stockbargainingchip.variable.DealState
import com.privovio.chipk.screen.stockbargainingchip.variable.QuoteDatum
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.mobileService.MobileService
import com.privovio.mobilebackend.mobileService.MobileServiceStandIn
import io.reactivex.Flowable
import module.usecase.oddlot.trade.OddLotTrade
import module.usecase.oddlot.trade.OddLotTradeUseCase
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DealViewModelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun regularTradesComeNewestFirstAndLiveTradesGoOnTop() {
        StandInServer.clear()
        StandInServer.table<StockTrade>(ChipKService.TRADES).addAll(listOf(
            StockTrade("2330", 100, 606.0, 12, 605.0, 606.0),
            StockTrade("2330", 101, 605.0, 3, 605.0, 606.0),
            StockTrade("2317", 101, 100.0, 1, 99.0, 100.0)
        ))
        val koin = startKoin {
            modules(module {
                single<MobileService> { MobileServiceStandIn("http://127.0.0.1/".toHttpUrl()) }
                single<User> { object : User { override val appId = 1; override val guid = "g"; override val authToken = "t" } }
                single<OddLotTradeUseCase> { object : OddLotTradeUseCase {
                    override fun invoke(stockId: String) = Flowable.never<List<OddLotTrade>>()
                    override fun loadMore() {}
                } }
                viewModel { DealViewModelFactory.invoke(this, it) }
            })
        }.koin
        val viewModel = koin.get<DealViewModel>()
        viewModel.setStock("2330")
        viewModel.setEnableOddLot(false)
        viewModel.setViewActivate(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(101L to DealState.Bid, 100L to DealState.Ask), viewModel.state.value!!.deals.map { it.tickTime to it.dealState })

        // a live trade newer than the page goes on top; the page's reference price is the live quote's
        viewModel.setInstantData(StockInstantData(stockId = "2330", refPrice = 600.0, quoteData = listOf(
            QuoteDatum(102, 607.0, 606.0, 607.0, 5, 20, DealState.Ask)
        )))
        shadowOf(Looper.getMainLooper()).idle()
        val deals = viewModel.state.value!!.deals
        assertEquals(listOf(102L, 101L, 100L), deals.map { it.tickTime })
        assertEquals(listOf(600.0, 600.0, 600.0), deals.map { it.referencePrice })
    }
}
