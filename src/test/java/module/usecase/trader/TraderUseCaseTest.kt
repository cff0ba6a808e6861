/*
 * Checks that the trader use case reads weekly insider-holding rates and closes for one stock from
 * that stock's own server table, newest first. Once that table is gone, it answers from its disk
 * cache.
 */
package module.usecase.trader

import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import java.nio.file.Files
import java.util.Calendar
import module.cache.DiskCacheImpl
import module.repository.stockproportion.appGson
import module.repository.trader.TraderRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.StandInServer

class TraderUseCaseTest {

    @Test
    fun holdingRatesOfTheStockAreReadFromTheServerThenFromTheCache() {
        StandInServer.clear()
        val title = listOf("日期", "內部人持股比例(%)", "收盤價")
        val tables = StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE)
        tables.add(DtnoTable(14797265, title, listOf(listOf("20240126", "5.1", "610"), listOf("20240119", "-", "600"), listOf("20240112", "5.0", "590")), "2330"))
        // A table for another stock, so picking the one for 2330 by assignId is tested too.
        tables.add(DtnoTable(14797265, title, listOf(listOf("20240126", "9.9", "1000")), "2454"))
        val gson = appGson()
        val useCase = TraderUseCaseImpl(TraderRepositoryImpl(RealTimeAfterMarketWeb(), DiskCacheImpl.create(Files.createTempDirectory("cache").toFile(), 270, gson), gson))

        val weeks = useCase.getData("2330", 2).blockingGet()
        assertEquals(listOf(26, 19), weeks.map { it.date.get(Calendar.DAY_OF_MONTH) })
        assertEquals(5.1, weeks[0].employeeHoldingRate, 0.0)
        // A rate of "-" is expected to come out as NaN.
        assertEquals(Double.NaN, weeks[1].employeeHoldingRate, 0.0)
        assertEquals(610.0, weeks[0].closingPrice, 0.0)

        tables.removeAll { it.assignId == "2330" }
        // With the table for 2330 removed, one week still comes back, from the cache.
        assertEquals(listOf(26 to 610.0), useCase.getData("2330", 1).blockingGet().map { it.date.get(Calendar.DAY_OF_MONTH) to it.closingPrice })
        // Asking for three weeks is expected to give an empty list once the server has no table
        // for 2330.
        assertEquals(0, useCase.getData("2330", 3).blockingGet().size)
    }
}
