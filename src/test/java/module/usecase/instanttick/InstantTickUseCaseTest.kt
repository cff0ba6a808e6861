/*
 * Checks that the instant-tick use case, polling the StandInServer tables, turns the trades of
 * 2330 and its StockDay row into one tick, and that it emits a new tick when a trade is added.
 */
package module.usecase.instanttick

import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import module.repository.instanttick.PollingInstantTickRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import standin.StandInServer

class InstantTickUseCaseTest {
    @Before
    fun setUp() {
        StandInServer.clear()
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).add(StockDay("2330", 500.0, 550.0, 450.0))
    }

    private fun trade(time: Long, price: Double, lots: Long) =
        StandInServer.table<StockTrade>(ChipKService.TRADES).add(StockTrade("2330", time, price, lots, price - 1, price))

    @Test
    fun ticksFollowTheTradesOfRequestedStocksOnly() {
        trade(100, 505.0, 60)
        trade(200, 510.0, 10)
        // Asking for 2330 twice and for 9999, which has no rows, still gives one tick.
        val observer = InstantTickUseCaseImpl(PollingInstantTickRepository(50)).invoke(listOf("2330", "9999", "2330")).test()
        val tick = observer.awaitCount(1).values().first().single()
        // The change is 510 − 500 = 10, and 10 / 500 = 2 %. Open is the first trade, 505, and the
        // high and low span 505 to 510.
        assertEquals(listOf(510.0, 10.0, 2.0, 505.0, 510.0, 505.0), with(tick) { listOf(closePrice, priceChanged, priceChangedPercentage, openPrice, highestPrice, lowestPrice) })
        // Volume is 60 + 10 = 70, and the time is the latest trade's, 200.
        assertEquals(Triple(70L, 1, 200L), Triple(tick.totalVolume, tick.investorStatus, tick.timeInSeconds))

        trade(300, 495.0, 1)
        // The next poll sees the new trade: 495 − 500 = −5.
        assertEquals(-5.0, observer.awaitCount(2).values()[1].single().priceChanged, 1e-9)
        observer.dispose()
    }
}
