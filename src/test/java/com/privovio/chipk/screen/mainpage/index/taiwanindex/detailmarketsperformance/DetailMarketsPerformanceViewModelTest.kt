package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import android.os.Looper
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.internal.ProductScope
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import module.repository.instanttick.PollingInstantTickRepository
import module.usecase.instanttick.InstantTickUseCaseImpl
import module.usecase.product.GetProductUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DetailMarketsPerformanceViewModelTest {
    @After
    fun tearDown() = StandInServer.clear()

    @Test
    fun industriesArePricedByTicksAndFollowTheHeadersSortOrder() {
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE) += DtnoTable(GetProductUseCaseImpl.PRODUCT_LIST_CMD_CODE, listOf("id", "name"),
            listOf(listOf("I1", "半導體"), listOf("I2", "航運"), listOf("I3", "金融")), assignId = "TaiwanIndex")
        // I1 100 -> 102 (+2%), I2 50 -> 49 (-2%), I3 200 -> 202 (+1%)
        listOf(Triple("I1", 100.0, 102.0), Triple("I2", 50.0, 49.0), Triple("I3", 200.0, 202.0)).forEach { (id, ref, price) ->
            StandInServer.table<StockDay>(ChipKService.STOCK_DAYS) += StockDay(id, ref, ref * 1.1, ref * 0.9)
            StandInServer.table<StockTrade>(ChipKService.TRADES) += StockTrade(id, 1_700_000_000L, price, 1, price, price)
        }
        val shared = DetailMarketsPerformanceSharedViewModel()
        val viewModel = DetailMarketsPerformanceViewModel(GetProductUseCaseImpl(RealTimeAfterMarketWeb()), InstantTickUseCaseImpl(PollingInstantTickRepository(50)))
        val shown = { viewModel.performanceItem.value.orEmpty().map { it.industry.name } }
        shared.sortStrategy.observeForever { viewModel.updateDetailMarketsPerformanceItems(it) }

        viewModel.setProductScope(ProductScope.TaiwanIndex)
        viewModel.resume()
        await { viewModel.performanceItem.value?.takeIf { it.isNotEmpty() }?.none { it.industryPrice.isNaN() } == true }
        assertEquals(listOf("半導體", "金融", "航運"), shown())

        shared.setNextStrategy(DetailMarketsPerformanceSortHeader.QUOTE_CHANGED)
        assertEquals(listOf("航運", "金融", "半導體"), shown())
        shared.setNextStrategy(DetailMarketsPerformanceSortHeader.PRICE)
        assertEquals(listOf("金融", "半導體", "航運"), shown())
        viewModel.pause()
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
