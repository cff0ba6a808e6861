package com.privovio.chipk.screen.mainpage.index.taiwanindex

import android.os.Looper
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import io.reactivex.Completable
import java.io.IOException
import module.repository.instanttick.PollingInstantTickRepository
import module.usecase.instanttick.InstantTickUseCaseImpl
import module.usecase.product.GetProductUseCaseImpl
import module.usecase.suggestion.SendUsSuggestionUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class TaiwanIndexViewModelTest {
    @After
    fun tearDown() = StandInServer.clear()

    @Test
    fun pinsTheIndicesWithOneFutureThatSwitchesAndPricesThemByTicks() {
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE) += DtnoTable(GetProductUseCaseImpl.PRODUCT_LIST_CMD_CODE, listOf("id", "name"),
            listOf("TWA00", "TWC00", "TXF1", "TXF1PM", "TWB11").map { listOf(it, "$it name") }, assignId = "TaiwanIndex")
        // The reference of 17000 and the trade at 17170 give a change of 170 / 17000 = 1%, the
        // value asserted below.
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS) += StockDay("TWA00", 17000.0, 18700.0, 15300.0)
        StandInServer.table<StockTrade>(ChipKService.TRADES) += StockTrade("TWA00", 1_700_000_000L, 17170.0, 1, 17160.0, 17170.0)
        val noSuggestions = object : SendUsSuggestionUseCase {
            override fun invoke(content: String): Completable = Completable.complete()
        }
        val viewModel = TaiwanIndexViewModel(InstantTickUseCaseImpl(PollingInstantTickRepository(50)), GetProductUseCaseImpl(RealTimeAfterMarketWeb()), noSuggestions)
        val pinned = { viewModel.state.value!!.pinnedTaiwanIndex }

        // onResume is paired with the onPause at the end of the test, so polling does not run on
        // after the test.
        viewModel.onResume()
        await { pinned().firstOrNull()?.closePrice == 17170.0 }
        assertEquals(1.0, pinned()[0].priceChangedPercentage, 1e-9)
        // the day-session or the after-hours future is pinned (by the time of day), the other one listed
        val future = pinned().last().id
        // Only one of TXF1 and TXF1PM is pinned, so the other one is worked out from whichever
        // appeared.
        val other = if (future == "TXF1") "TXF1PM" else "TXF1"
        assertEquals(listOf("TWA00", "TWC00", future), pinned().map { it.id })
        assertEquals(listOf(other, "TWB11"), viewModel.state.value!!.listedTaiwanIndex.map { it.id })

        // Switching must swap which future is pinned while TWA00 keeps the price from its tick.
        viewModel.switchFutureChart()
        await { pinned().last().id == other && pinned()[0].closePrice == 17170.0 }
        viewModel.onPause()
    }

    @Test
    fun aSuggestionThatFailsToSendIsNotReportedAsSent() {
        val offline = object : SendUsSuggestionUseCase {
            override fun invoke(content: String): Completable = Completable.error(IOException("offline"))
        }
        val viewModel = TaiwanIndexViewModel(InstantTickUseCaseImpl(PollingInstantTickRepository(50)), GetProductUseCaseImpl(RealTimeAfterMarketWeb()), offline)

        viewModel.sendSuggestion("加上櫃指數")
        // the send runs on the io dispatcher; its answer comes back to the main looper
        repeat(50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertNull(viewModel.sendSuggestionEvent.value)
    }

    /**
     * Polls for up to 5 s, draining the main looper between checks; on timeout, check throws
     * IllegalStateException.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
