/*
 * Checks that KDataUseCaseImpl groups the daily rows of a StandInServer table for 2330 into weekly
 * and monthly candles. Each candle is dated by its last day and opened by its first, spans the
 * group's highs and lows, sums its volume, and measures its change against the close before the
 * group. tearDown empties the table.
 */
package module.usecase.kchart.maink

import com.google.gson.Gson
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

// under Robolectric: the coroutines' worker threads read the Android SDK version
@RunWith(RobolectricTestRunner::class)
class KDataUseCaseImplTest {
    @After
    fun tearDown() = StandInServer.clear()

    @Test
    fun weeksAndMonthsAreGroupedFromTheirDaysWithTheChangeAgainstTheCloseBefore() {
        // Wed 2024-01-31 to Tue 2024-02-06: a week across the month's end, then the next week
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(
            15000101L, listOf("日期", "開盤價", "最高價", "最低價", "收盤價", "成交量", "漲跌", "漲跌幅"), listOf(
                listOf("20240131", "100", "103", "99", "102", "10", "2", "2.0"),
                listOf("20240201", "102", "105", "101", "104", "20", "2", "1.96"),
                listOf("20240202", "104", "104", "98", "99", "30", "-5", "-4.8"),
                listOf("20240205", "99", "101", "97", "100", "40", "1", "1.01"),
                listOf("20240206", "100", "108", "100", "107", "50", "7", "7.0")
            ), "2330"
        ))
        val useCase = KDataUseCaseImpl(RealTimeAfterMarketWeb(), Gson())

        val weeks = useCase.getData("2330", 10, UseCaseKDataType.WEEK).blockingGet()
        // The first week's change is 99 − 100 = −1, where 100 is the first row's close of 102 less
        // its change of 2. The second week's change is 107 − 99 = 8. The volumes are 10 + 20 + 30
        // and 40 + 50.
        assertEquals(listOf(
            UseCaseKDatum("20240202", 100.0, 105.0, 98.0, 99.0, 60.0, -1.0, -1.0 / 100 * 100),
            UseCaseKDatum("20240206", 99.0, 108.0, 97.0, 107.0, 90.0, 8.0, 8.0 / 99 * 100)
        ), weeks)
        val months = useCase.getData("2330", 10, UseCaseKDataType.MONTH).blockingGet()
        // The first month holds one row. The second spans four rows with 140 in volume, and its
        // change is 107 − 102 = 5 against the first month's close.
        assertEquals(listOf(
            UseCaseKDatum("20240131", 100.0, 103.0, 99.0, 102.0, 10.0, 2.0, 2.0 / 100 * 100),
            UseCaseKDatum("20240206", 102.0, 108.0, 97.0, 107.0, 140.0, 5.0, 5.0 / 102 * 100)
        ), months)
        // the last weeks asked for
        assertEquals(listOf("20240206"), useCase.getData("2330", 1, UseCaseKDataType.WEEK).blockingGet().map { it.date })
    }
}
